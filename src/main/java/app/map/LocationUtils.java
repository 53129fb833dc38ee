package app.map;

import android.location.Location;
import android.location.LocationManager;

public class LocationUtils
{
	/**
	 * Returns null when no provider has a last known fix or the location permission is missing.
	 * getProviders(false) includes disabled providers too.
	 */
	public static Location getBestLocation(LocationManager locationManager, long maxTimeDelta, float minAccuracy, boolean mock)
	{
		// iterate over all location providers and evaluate which of them is the best
		Location bestLocation = null;
		for(String provider : locationManager.getProviders(false))
		{
			Location l;
			try
			{
				l = locationManager.getLastKnownLocation(provider);
			}
			catch(SecurityException e)
			{
				// location permission is not granted
				continue;
			}
			// skip providers without a last known location
			if(l != null)
			{
				// check whether the location is a mock location
				if(mock && !l.isFromMockProvider())
					continue;

				if(isBetterLocation(l, bestLocation, maxTimeDelta, minAccuracy, mock))
					bestLocation = l;
			}
		}
		return bestLocation;
	}

	public static boolean isBetterLocation(Location location, Location currentBestLocation, long maxTimeDelta, float minAccuracy, boolean mock)
	{
		if(location == null)
		{
			// A missing location is never better
			return false;
		}

		if(currentBestLocation == null)
		{
			// A new location is always better than no location
			if(mock)
				return location.isFromMockProvider();
			return true;
		}

		if(mock)
		{
			// Ignore non-mock providers if we only want mock providers.
			if(!location.isFromMockProvider())
				return false;
			// Prefer a mock location over a non-mock current location.
			if(!currentBestLocation.isFromMockProvider())
				return true;
		}

		// Check whether the new location fix is newer or older
		long timeDelta = location.getTime() - currentBestLocation.getTime();

		if(timeDelta > maxTimeDelta)
		{
			// If the new location is newer by more than the maximum time delta, use it
			return true;
		}
		if(timeDelta < -maxTimeDelta)
		{
			// If the new location is older by more than the maximum time delta, it is worse
			return false;
		}

		boolean isNewer = timeDelta > 0;

		// Check whether the new location fix is more or less accurate
		float accuracyDelta = location.getAccuracy() - currentBestLocation.getAccuracy();
		boolean isMoreAccurate = accuracyDelta < 0;
		// minAccuracy is the tolerated loss. For example, with 200, a fix of 250 against 30
		// differs by 220 and counts as significantly worse.
		boolean isSignificantlyLessAccurate = accuracyDelta > minAccuracy;
		boolean isFromSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());

		// Determine location quality using a combination of timeliness and accuracy
		if(isMoreAccurate)
		{
			return true;
		}
		else if(accuracyDelta == 0 && isNewer)
		{
			return true;
		}
		else if(isNewer && !isSignificantlyLessAccurate && isFromSameProvider)
		{
			return true;
		}
		return false;
	}

	/**
	 * Checks whether two providers are the same
	 */
	private static boolean isSameProvider(String provider1, String provider2)
	{
		// Two null providers count as the same provider.
		if(provider1 == null)
		{
			return provider2 == null;
		}
		return provider1.equals(provider2);
	}
}
