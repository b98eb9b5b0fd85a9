/*
 * Subclasses FileProvider without adding or overriding any behaviour.
 */
package com.telnono.persistence.file;

import android.support.v4.content.FileProvider;

public class CommonFileProvider extends FileProvider {

}
