package d.a.a.a.client;

import c.c.a.d0.a_2;
import c.c.a.l;
import c.c.a.y.c_2;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MapClientRegistry
{
   private static Map<String, a_2> clients = new HashMap<String, a_2>();
   
   
   /**
    * Creates one client per server string on first request and reuses it after. Synchronized so
    * concurrent callers share one instance. The locale is fixed when the client is created.
    */
   public static synchronized a_2 getClient(String server)
   {
      a_2 client = clients.get(server);
      if(client == null)
      {
         String locale = Locale.getDefault().toString();
         l config = new l("PhotoMap/5.1",
                  locale, c_2.e);
         client = new a_2(config, server);
         clients.put(server, client);
      }
      
      return client;
   }
   
}
