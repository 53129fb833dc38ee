// Stand-in for a class of an image-metadata library fork that no registry serves: an IPTC dataset type.
package f.a.a.a.i.f.g;

public interface i {
    /** The dataset number within its record. */
    int a();
}
