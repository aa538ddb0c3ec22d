package com.Telsalor.bridge;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Asks Glide to prefer ARGB_8888 decoding, four bytes per pixel.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a_2 
{
    @Override
    public final void a(f_2 glideBuilder) 
    {
        // Adjust default options of Glide instance
    	glideBuilder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
