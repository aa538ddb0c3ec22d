package com.Telsalor.bridge;

import android.support.v4.content.FileProvider;

/**
 * Adds no behaviour; every call is handled by FileProvider itself.
 */
public class FileProviderWrapper extends FileProvider {}
