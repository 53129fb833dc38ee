/*
 * Single-method callback that receives one package-manager ResolveInfo result.
 */
package eu.brisario.mapcam;

import android.content.pm.ResolveInfo;

public interface ResolveInfoCallback {
  void	handleResolveInfo(ResolveInfo info);
}
