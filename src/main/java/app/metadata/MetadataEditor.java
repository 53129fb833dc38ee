/*
 * Copies an image file or stream to a target while rewriting its metadata. writeMetadata fills one
 * directory object with coordinates, optional dates, altitude and caption, then writes the source
 * together with that object. The caption writers parse the source's fields, keep its envelopes and
 * most fields, replace chosen tags, and pass the list to a writer along with the same source.
 * readCaption decodes one stored field back to text.
 */
package app.metadata;

import f.a.a.a.d_2;
import f.a.a.a.e_2;
import f.a.a.a.h.k;
import f.a.a.a.h.m.c_2;
import f.a.a.a.i.f.g.b_2;
import f.a.a.a.i.f.g.f_2;
import f.a.a.a.i.f.g.i;
import f.a.a.a.i.l.h;
import f.a.a.a.i.l.k.j;
import f.a.a.a.i.l.n.g;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MetadataEditor {

	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");

	
	/**
	 * Starts from the source file's existing EXIF output set, or a new one when there is none.
	 * Note that longitude is passed first.
	 */
	public static void writeMetadata(File sourceFile, File targetFile, double lat, double lng, Double altitude, boolean updateMetaDates, String caption) throws d_2, e_2, IOException {
			f.a.a.a.i.f.b_2 metaData = (f.a.a.a.i.f.b_2) f.a.a.a.f_2.a(sourceFile);
			// Each step runs only when the previous one gave a non-null result, so a gap at any
			// stage falls back to a new g and the later calls always have an object to change.
			h headerDirectory = null;
			g imageDirectory = null;
			if(metaData!=null) headerDirectory = metaData.a();
			if(headerDirectory!=null) imageDirectory = headerDirectory.c();	
			if(imageDirectory==null) imageDirectory=new g();
			imageDirectory.a(lng, lat);
			// Both entries get the same timestamp, but only where the lookup returns null, so
			// dates already in the source are kept.
			if(updateMetaDates) {
				String date = dateFormat.format(new Date());
				f.a.a.a.i.l.n.d_2 exifDirectory = imageDirectory.e();
				if(exifDirectory.a(f.a.a.a.i.l.k.g.a3)==null)
					exifDirectory.a(f.a.a.a.i.l.k.g.a3, date);
				if(exifDirectory.a(f.a.a.a.i.l.k.g.Z2)==null)
					exifDirectory.a(f.a.a.a.i.l.k.g.Z2, date);
			}
			if(altitude!=null) {
				// Each tag is removed before it is added so only one value remains. The first tag
				// gets 0 for an altitude of zero or more and 1 below zero, and the second gets the
				// magnitude; -12.5 gives 1 and k.a(12.5).
				f.a.a.a.i.l.n.d_2 gpsDirectory= imageDirectory.f();
				gpsDirectory.b(j.L4);
				gpsDirectory.a(j.L4, altitude>=0 ? (byte)0 : 1);
				gpsDirectory.b(j.M4);
				gpsDirectory.a(j.M4, k.a(Math.abs(altitude)));
			}
			if(caption!=null) {
				f.a.a.a.i.l.n.d_2 exifDirectory= imageDirectory.e();
				exifDirectory.b(f.a.a.a.i.l.k.g.q3);
				exifDirectory.a(f.a.a.a.i.l.k.g.q3, caption);
				//shorten the caption until the metadata fits
				while(true) {
					int metaSize = new f.a.a.a.i.f.f.a_2().a(imageDirectory);
					// Each pass cuts as many trailing characters as the size exceeds 65533 and
					// then measures again. For example, size 65600 with a 100-character caption
					// cuts 67 and leaves 33. If the excess is longer than the caption, the loop
					// stops with the caption left oversized.
					if(metaSize>65533) {
						int delta = metaSize-65533;
						if(delta>caption.length()) break; 
						caption=caption.substring(0, caption.length()-delta);
						exifDirectory.b(f.a.a.a.i.l.k.g.q3);
						exifDirectory.a(f.a.a.a.i.l.k.g.q3, caption);
					} else {
						break;
					}
				}
			}
			OutputStream output = null;
			try {
				// The target is opened only after all metadata is built. An OutOfMemoryError while
				// writing is rethrown as an IOException, and any failure closes the stream quietly
				// before the original is rethrown.
				output= new BufferedOutputStream(new FileOutputStream(targetFile));
				try {
					new f.a.a.a.i.f.f.a_2().a(sourceFile, output, imageDirectory);
				} catch(OutOfMemoryError ooe) { throw new IOException(ooe); }
				output.close();
			} catch(Throwable e) {
				if(output!=null) try{output.close(); } catch(IOException ignored) { }
				throw e;
			}
	}
	
	public static String readCaption(File file) throws d_2, IOException {
		// Looks up 2 and CAPTION_ABSTRACT and picks UTF-8 or ISO-8859-1 from metaData.b().c(). A
		// missing parse result or a missing field gives null.
		f.a.a.a.i.f.d_2 metaData = new f.a.a.a.i.f.c_2().c(new c_2(file), new HashMap<>());
		if(metaData!=null) {
			f.a.a.a.i.f.g.h field = metaData.b().a(2, b_2.CAPTION_ABSTRACT);
			if(field!=null) {
				return new String(field.a(), metaData.b().c() ? "UTF-8" : "ISO-8859-1");
			}
		}
		
		return null;
	}
	
	public static void writeCaption(File sourceFile, File targetFile, String caption) throws d_2, e_2, IOException {
		// This same input object is used for both the parse and the final write.
		c_2 input = new c_2(sourceFile);
		f.a.a.a.i.f.d_2 metaData = new f.a.a.a.i.f.c_2().c(input, new HashMap<>());
		List<f.a.a.a.i.f.g.c_2> envelopes = new ArrayList<>();
		List<f.a.a.a.i.f.g.h> fields = new ArrayList<>();
		boolean hasModelVersion = false;
		boolean hasRecordVersion = false;
		
		if(metaData!=null) {
			envelopes.addAll(metaData.b().b());
			// Old CODED_CHARACTER_SET and HEADLINE fields are skipped so the ones appended below
			// replace them without duplicates. Version fields are kept and only flagged.
			for(f.a.a.a.i.f.g.h field:metaData.b().a()) {
				if(field.b()==f_2.CODED_CHARACTER_SET ) {
					continue;
				} else if(field.b()==b_2.HEADLINE) {
					continue;
				} else if(field.b()==f_2.MODEL_VERSION) {
					hasModelVersion=true;
				} else if(field.b()==b_2.RECORD_VERSION) {
					hasRecordVersion=true;
				} 
				fields.add(field);
			}
		}
		// Version fields {0,4} are appended only when the source had none, while the character-set
		// field is always appended because the loop dropped any old one.
		if(!hasModelVersion) {
			fields.add(new f.a.a.a.i.f.g.h(1, f_2.MODEL_VERSION, new byte[] {0,4}));
		}
		fields.add(new f.a.a.a.i.f.g.h(1, f_2.CODED_CHARACTER_SET, new byte[] {0x1b, 0x25, 0x47}));
		if(!hasRecordVersion) {
			fields.add(new f.a.a.a.i.f.g.h(2, b_2.RECORD_VERSION, new byte[] {0,4}));
		}
		fields.add(new f.a.a.a.i.f.g.h(2, b_2.HEADLINE, caption.getBytes("UTF-8")));
		
		f.a.a.a.i.f.g.k metaDataOut = new f.a.a.a.i.f.g.k(fields, envelopes);
		OutputStream output = null;
		try {
			output = new BufferedOutputStream(new FileOutputStream(targetFile));
			// The finally block closes the output even if the writer throws.
			new f.a.a.a.i.f.g.j().a(input, output, metaDataOut);
		} finally {
			if(output!=null) output.close();
		}
	}
	
	public static void writeCaption(InputStream input, OutputStream output, String caption) throws d_2, e_2, IOException {
		// Follows the same flow as the file overload, but the caption replaces CAPTION_ABSTRACT
		// instead of HEADLINE, and the caller's output stream is left open.
		f.a.a.a.h.m.d_2 source = new f.a.a.a.h.m.d_2(input, null);
		f.a.a.a.i.f.d_2 metaData = new f.a.a.a.i.f.c_2().c(source, new HashMap<>());
		List<f.a.a.a.i.f.g.c_2> envelopes = new ArrayList<>();
		List<f.a.a.a.i.f.g.h> fields = new ArrayList<>();
		boolean hasModelVersion = false;
		boolean hasRecordVersion = false;
		
		if(metaData!=null) {
			envelopes.addAll(metaData.b().b());
			for(f.a.a.a.i.f.g.h field:metaData.b().a()) {
				i tag = field.b();
				if(tag==f_2.CODED_CHARACTER_SET ) {
					continue;
				} else if(tag==b_2.CAPTION_ABSTRACT) {
					continue;
				} else if(tag==f_2.MODEL_VERSION) {
					hasModelVersion=true;
				} else if(tag==b_2.RECORD_VERSION) {
					hasRecordVersion=true;
				} 
				fields.add(field);
			}
		}
		if(!hasModelVersion) {
			fields.add(new f.a.a.a.i.f.g.h(1, f_2.MODEL_VERSION, new byte[] {0,4}));
		}
		fields.add(new f.a.a.a.i.f.g.h(1, f_2.CODED_CHARACTER_SET, new byte[] {0x1b, 0x25, 0x47}));
		if(!hasRecordVersion) {
			fields.add(new f.a.a.a.i.f.g.h(2, b_2.RECORD_VERSION, new byte[] {0,4}));
		}
		fields.add(new f.a.a.a.i.f.g.h(2, b_2.CAPTION_ABSTRACT, caption.getBytes("UTF-8")));
		
		f.a.a.a.i.f.g.k metaDataOut = new f.a.a.a.i.f.g.k(fields, envelopes);
		new f.a.a.a.i.f.g.j().a(source, output, metaDataOut);	
	}
	
	public static void stripCaption(InputStream input, OutputStream output) throws d_2, e_2, IOException {
		f.a.a.a.h.m.d_2 source = new f.a.a.a.h.m.d_2(input, null);
		// Keeps the envelopes and every field except CAPTION_ABSTRACT and adds nothing. The output
		// is written from the same wrapped source and left open.
		f.a.a.a.i.f.d_2 metaData = new f.a.a.a.i.f.c_2().c(source, new HashMap<>());
		List<f.a.a.a.i.f.g.c_2> envelopes = new ArrayList<>();
		List<f.a.a.a.i.f.g.h> fields = new ArrayList<>();
		
		if(metaData!=null) {
			envelopes.addAll(metaData.b().b());
			for(f.a.a.a.i.f.g.h field:metaData.b().a()) {
				if(field.b()==b_2.CAPTION_ABSTRACT)
					continue;
				fields.add(field);
			}
		}
		
		f.a.a.a.i.f.g.k metaDataOut = new f.a.a.a.i.f.g.k(fields, envelopes);
		new f.a.a.a.i.f.g.j().a(source, output, metaDataOut);	
	}
}
