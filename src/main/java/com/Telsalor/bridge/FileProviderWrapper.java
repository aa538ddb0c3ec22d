/*
 * Subclasses FileProvider without adding or overriding anything, so every behaviour is inherited.
 */
package com.Telsalor.bridge;

import androidx.core.content.FileProvider;

public class FileProviderWrapper extends FileProvider {}
