/*
 * Keeps one Dropbox client per server string for the whole process. The client is built on the
 * first request, using the default locale and the standard HTTP requestor, and the same instance
 * is returned for every later request for that server.
 */
package d.a.a.a.client;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.StandardHttpRequestor;
import com.dropbox.core.v2.DbxClientV2;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MapClientRegistry
{
   private static Map<String, DbxClientV2> clients = new HashMap<String, DbxClientV2>();
   
   
   public static synchronized DbxClientV2 getClient(String server)
   {
      DbxClientV2 client = clients.get(server);
      if(client == null)
      {
         String locale = Locale.getDefault().toString();
         DbxRequestConfig config = new DbxRequestConfig("PhotoMap/5.1",
                  locale, StandardHttpRequestor.INSTANCE);
         client = new DbxClientV2(config, server);
         clients.put(server, client);
      }
      
      return client;
   }
   
}
