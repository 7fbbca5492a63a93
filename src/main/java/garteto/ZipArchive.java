package garteto;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import java.io.File;

/**
 * The downloaded database archive, read with zip4j.
 */
public final class ZipArchive {

    public final String path;
    public ZipFile zipFile;

    public ZipArchive(String path) {
        this.path = path;
        this.zipFile = new ZipFile(path);
    }

    /**
     * True for an archive split into parts, which must be merged into one before extraction.
     */
    public boolean needsRepair() throws ZipException {
        return zipFile.isSplitArchive();
    }

    /**
     * Merges the parts into one archive beside the original and reads that from then on.
     */
    public void repair() throws ZipException {
        File merged = new File(path + ".merged");
        zipFile.mergeSplitFiles(merged);
        zipFile = new ZipFile(merged);
    }

    /**
     * Writes every entry under the directory, replacing files already there.
     */
    public void extractTo(String directory) throws ZipException {
        zipFile.extractAll(directory);
    }
}
