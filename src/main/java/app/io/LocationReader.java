package app.io;

import app.geo.GeoPoint;
import c.b.a.c_2;
import c.b.b.i;
import c.b.c.e_2;
import c.b.c.f_2;
import c.b.c.n.d_2;
import c.b.c.n.p;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

public class LocationReader {
	
	/**
	 * Returns the coordinates of the first p whose f() is non-null, and null when there is none.
	 */
	public static GeoPoint readLocation(e_2 metaData) {
		Collection<p> psc = metaData.a(p.class);
		if(psc==null) return null;
		for(p ps:psc) {
			i c = ps.f();
			if(c!=null) return new GeoPoint(c.a(), c.b());
		}
		return null;
	}
	
	/**
	 * Any failure from c_2.a is rethrown as an IOException with the cause kept. A null result
	 * gives null, not an exception.
	 */
	public static GeoPoint readLocation(InputStream input) throws IOException {
		e_2 metaData;
		try {
			metaData = c_2.a(input);
		} catch(Exception e) {
			throw new IOException(e);
		}
		if(metaData==null) return null;
		return readLocation(metaData);
	}
	
	public static GeoPoint readLocation(File f) throws IOException {
		e_2 metaData;
		try {
			metaData = c_2.a(f);
		} catch(Exception e) {
			throw new IOException(e);
		}
		if(metaData==null) return null;
		return readLocation(metaData);
	}
	
	public static Integer readOrientation(File f) throws IOException {
		e_2 metaData;
		try {
			metaData = c_2.a(f);
		} catch(Exception e) {
			throw new IOException(e);
		}
		if(metaData==null) return null;
		// Tries each d_2 in order and returns the first value read. An f_2 from one entry moves on
		// to the next.
		Collection<d_2> ds = metaData.a(d_2.class);
		if(ds!=null) {
			for(d_2 d:ds) {
				try {
					//orientation tag
					return d.i(0x0112);
				}catch(f_2 e) {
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
		e_2 metaData;
		try {
			metaData = c_2.a(input);
		} catch(Exception e) {
			throw new IOException(e);
		}
		if(metaData==null) return null;
		Collection<d_2> ds = metaData.a(d_2.class);
		if(ds!=null) {
			for(d_2 d:ds) {
				try {
					//orientation tag
					return d.i(0x0112);
				}catch(f_2 e) {
					continue;
				}
			}
		}
		
		return null;
	}
	
}
