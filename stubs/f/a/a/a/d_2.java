// Stand-in for a class of an image-metadata library fork that no registry serves: the error of a failed read.
package f.a.a.a;

public class d_2 extends Exception {
    public d_2(String message, Throwable cause) {
        super(message, cause);
    }
}
