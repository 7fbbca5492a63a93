// Stand-in for AndroidPdfViewer's FileSource: a document in a file.
package com.github.barteksc.pdfviewer.source;

import android.content.Context;

import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.IOException;

public class FileSource implements DocumentSource {
    private final File file;

    public FileSource(File file) {
        this.file = file;
    }

    /**
     * Takes no password, unlike the library's version.
     */
    @Override
    public PDDocument createDocument(Context context) throws IOException {
        return PDDocument.load(file);
    }
}
