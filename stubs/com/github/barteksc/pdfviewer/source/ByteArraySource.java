// Stand-in for AndroidPdfViewer's ByteArraySource: a document held in memory.
package com.github.barteksc.pdfviewer.source;

import android.content.Context;

import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.IOException;

public class ByteArraySource implements DocumentSource {
    private final byte[] data;

    public ByteArraySource(byte[] data) {
        this.data = data;
    }

    /**
     * Takes no password, unlike the library's version.
     */
    @Override
    public PDDocument createDocument(Context context) throws IOException {
        return PDDocument.load(data);
    }
}
