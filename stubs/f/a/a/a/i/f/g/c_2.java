// Stand-in for a class of an image-metadata library fork that no registry serves: a Photoshop image resource block other than IPTC, kept as it was.
package f.a.a.a.i.f.g;

public class c_2 {
    final int id;
    final byte[] name;
    final byte[] data;

    c_2(int id, byte[] name, byte[] data) {
        this.id = id;
        this.name = name;
        this.data = data;
    }
}
