package app.files;

import java.io.File;
import java.util.Comparator;

public class FileComparator implements Comparator<File> {
    // directories come before files; directories by name ascending, the rest by name descending
    @Override
    public int compare(File a, File b) {
        if (a.isDirectory() && b.isFile()) {
            return -1;
        } else if (a.isDirectory() && b.isDirectory()) {
            return a.getName().compareToIgnoreCase(b.getName());
        } else if ((a.isFile() && b.isDirectory())) {
            return 1;
        } else {
            return -a.getName().compareToIgnoreCase(b.getName());
        }
    }
}
