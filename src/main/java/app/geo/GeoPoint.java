/*
 * Holds a latitude and longitude that are folded into range once, in the constructor, and never
 * change after that. Points are compared and hashed by their exact double values and printed as
 * "lat;lng".
 */
package app.geo;

import java.io.Serializable;

public class GeoPoint implements Serializable {
	private double latitude;
	private double longitude;
	
	//initializes a geo point
	public GeoPoint(double latitude, double longitude) {
		this.latitude=latitude;
		this.longitude=longitude;
		
		normalize();
	}

	//normalizes the point
	private void normalize() {
		// Out-of-range values are folded with a period of 180 for latitude and 360 for longitude.
		// For example, latitude 100 becomes ((100+90)%180)-90 = -80, and longitude 190 becomes
		// ((190+180)%360)-180 = -170.
		if(latitude>90) {
			latitude=((latitude+90)%180)-90;
		} else if(latitude<-90) {
			latitude=((latitude-90)%180)+90;
		}
		if(longitude>=180) {
			longitude=((longitude+180)%360)-180;
		} else if(longitude<-180) {
			longitude=((longitude-180)%360)+180;
		}
	}
	
	
	//get the latitude
	public double getLatitude() {
		return latitude;
	}

	//get the longitude
	public double getLongitude() {
		return longitude;
	}

	@Override
	public boolean equals(Object o) {
		if(o instanceof GeoPoint) {
			GeoPoint p= (GeoPoint)o;
			return  p.latitude==latitude && p.longitude==longitude;
		}
		
		return false;
	}
	
	@Override
	public int hashCode() {
		return Double.valueOf(latitude).hashCode()+Double.valueOf(longitude).hashCode();
	}
	
	@Override
	public String toString() {
		return latitude+";"+longitude;
	}
	
}
