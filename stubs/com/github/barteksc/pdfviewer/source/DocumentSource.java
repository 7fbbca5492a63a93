// Stand-in for AndroidPdfViewer's DocumentSource: where a document is opened from, here with
// PDFBox in the place of Pdfium.
package com.github.barteksc.pdfviewer.source;

import android.content.Context;

import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.IOException;

public interface DocumentSource {
    PDDocument createDocument(Context context) throws IOException;
}
