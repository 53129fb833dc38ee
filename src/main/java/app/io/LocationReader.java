package app.io;

import app.geo.GeoPoint;
import com.drew.imaging.ImageMetadataReader;
import com.drew.lang.GeoLocation;
import com.drew.metadata.Metadata;
import com.drew.metadata.MetadataException;
import com.drew.metadata.exif.ExifIFD0Directory;
import com.drew.metadata.exif.GpsDirectory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

public class LocationReader {
	
	/**
	 * Returns the coordinates of the first GpsDirectory whose getGeoLocation() is non-null, and null when there is none.
	 */
	public static GeoPoint readLocation(Metadata metaData) {
		Collection<GpsDirectory> gpsDirectories = metaData.getDirectoriesOfType(GpsDirectory.class);
		if(gpsDirectories==null) return null;
		for(GpsDirectory gpsDirectory:gpsDirectories) {
			GeoLocation location = gpsDirectory.getGeoLocation();
			if(location!=null) return new GeoPoint(location.getLatitude(), location.getLongitude());
		}
		return null;
	}
	
	/**
	 * Any failure from ImageMetadataReader.readMetadata is rethrown as an IOException with the cause kept. A null result
	 * gives null, not an exception.
	 */
	public static GeoPoint readLocation(InputStream input) throws IOException {
		Metadata metaData;
		try {
			metaData = ImageMetadataReader.readMetadata(input);
		} catch(Exception e) {
			throw new IOException(e);
		}
		if(metaData==null) return null;
		return readLocation(metaData);
	}
	
	public static GeoPoint readLocation(File f) throws IOException {
		Metadata metaData;
		try {
			metaData = ImageMetadataReader.readMetadata(f);
		} catch(Exception e) {
			throw new IOException(e);
		}
		if(metaData==null) return null;
		return readLocation(metaData);
	}
	
	public static Integer readOrientation(File f) throws IOException {
		Metadata metaData;
		try {
			metaData = ImageMetadataReader.readMetadata(f);
		} catch(Exception e) {
			throw new IOException(e);
		}
		if(metaData==null) return null;
		// Tries each ExifIFD0Directory in order and returns the first value read. A MetadataException from one entry moves on
		// to the next.
		Collection<ExifIFD0Directory> directories = metaData.getDirectoriesOfType(ExifIFD0Directory.class);
		if(directories!=null) {
			for(ExifIFD0Directory directory:directories) {
				try {
					return directory.getInt(ExifIFD0Directory.TAG_ORIENTATION);
				}catch(MetadataException e) {
					continue;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Same lookup as the File variant, but the source is a stream that is not closed here.
	 */
	public static Integer readOrientation(InputStream input) throws IOException {
		Metadata metaData;
		try {
			metaData = ImageMetadataReader.readMetadata(input);
		} catch(Exception e) {
			throw new IOException(e);
		}
		if(metaData==null) return null;
		Collection<ExifIFD0Directory> directories = metaData.getDirectoriesOfType(ExifIFD0Directory.class);
		if(directories!=null) {
			for(ExifIFD0Directory directory:directories) {
				try {
					return directory.getInt(ExifIFD0Directory.TAG_ORIENTATION);
				}catch(MetadataException e) {
					continue;
				}
			}
		}
		
		return null;
	}
	
}
