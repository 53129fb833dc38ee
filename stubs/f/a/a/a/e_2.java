// Stand-in for a class of an image-metadata library fork that no registry serves: the error of a failed write.
package f.a.a.a;

public class e_2 extends Exception {
    public e_2(String message, Throwable cause) {
        super(message, cause);
    }
}
