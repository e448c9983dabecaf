package com.talrarex.database.files;

import com.talrarex.util.DocumentData;

/**
 * A document found by {@link DocumentSearch}.
 */
public class ExtendedDocumentData extends DocumentData {
}
