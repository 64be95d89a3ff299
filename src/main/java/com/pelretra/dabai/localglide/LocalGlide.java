/*
 * Loads images into ImageViews through Glide, sending an Authorization header taken from
 * UserUtil.getRCToken() on every request. Each overload builds the same header and URL. A bare
 * name is appended to a fixed images base path, while a string starting with "http" is used as is
 * with "?phone=1" added. The overloads differ only in the Glide lifecycle owner (Activity,
 * Fragment, FragmentActivity or plain Context) and in the options applied: none, placeholder and
 * error drawables, or a GlideRoundTransform corner radius. No state is kept between calls.
 */
package com.pelretra.dabai.localglide;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.pelretra.dabai.utils.UserUtil;

public class LocalGlide {

    /**
     * Simplest form: the request is bound to the Activity, so Glide stops it when that Activity is
     * destroyed.
     */
    public static void showImages(String image, Activity context, ImageView iv) {
        // The token is read once per call and fixed into these headers. A token that changes later
        // only affects subsequent calls.
        LazyHeaders headers = new LazyHeaders.Builder().
                addHeader("Authorization", UserUtil.getRCToken()).
                build();
        GlideUrl glideUrl = null;
        if (!image.startsWith("http")) {
            glideUrl = new GlideUrl("https://images.example:9527/v1/images/" + image, headers);
        } else {
            glideUrl = new GlideUrl(image + "?phone=1", headers);
        }
        // No placeholder or error drawable is set, so the view keeps whatever it showed until the
        // load finishes and on failure.
        Glide.with(context).load(glideUrl).into(iv);
    }

    /**
     * Same as the Activity form, but the request follows the Fragment's lifecycle.
     */
    public static void showImages(String image, Fragment context, ImageView iv) {
        LazyHeaders headers = new LazyHeaders.Builder().
                addHeader("Authorization", UserUtil.getRCToken()).
                build();
        GlideUrl glideUrl = null;
        if (!image.startsWith("http")) {
            glideUrl = new GlideUrl("https://images.example:9527/v1/images/" + image, headers);
        } else {
            glideUrl = new GlideUrl(image + "?phone=1", headers);
        }
        Glide.with(context).load(glideUrl).into(iv);
    }

    /**
     * The argument order is error first, then loading, matching the Activity and Fragment forms
     * with two drawables.
     */
    public static void showImages(String image, FragmentActivity context, ImageView iv, int error, int loading) {
        LazyHeaders headers = new LazyHeaders.Builder().
                addHeader("Authorization", UserUtil.getRCToken()).
                build();
        GlideUrl glideUrl = null;
        if (!image.startsWith("http")) {
            glideUrl = new GlideUrl("https://images.example:9527/v1/images/" + image, headers);
        } else {
            glideUrl = new GlideUrl(image + "?phone=1", headers);
        }
        // The loading drawable shows while the request runs, and the error drawable replaces it if
        // the load fails.
        Glide.with(context).load(glideUrl).apply(new RequestOptions().placeholder(loading).error(error)).into(iv);
    }

    public static void showImages(String image, Fragment context, ImageView iv, int error, int loading) {
        LazyHeaders headers = new LazyHeaders.Builder().
                addHeader("Authorization", UserUtil.getRCToken()).
                build();
        GlideUrl glideUrl = null;
        if (!image.startsWith("http")) {
            glideUrl = new GlideUrl("https://images.example:9527/v1/images/" + image, headers);
        } else {
            glideUrl = new GlideUrl(image + "?phone=1", headers);
        }
        Glide.with(context).load(glideUrl).apply(new RequestOptions().placeholder(loading).error(error)).into(iv);
    }

    public static void showImages(String image, Activity context, ImageView iv, int error, int loading) {
        LazyHeaders headers = new LazyHeaders.Builder().
                addHeader("Authorization", UserUtil.getRCToken()).
                build();
        GlideUrl glideUrl = null;
        if (!image.startsWith("http")) {
            glideUrl = new GlideUrl("https://images.example:9527/v1/images/" + image, headers);
        } else {
            glideUrl = new GlideUrl(image + "?phone=1", headers);
        }
        Glide.with(context).load(glideUrl).apply(new RequestOptions().placeholder(loading).error(error)).into(iv);
    }

    public static void showImages(String image, FragmentActivity context, ImageView iv) {
        LazyHeaders headers = new LazyHeaders.Builder().
                addHeader("Authorization", UserUtil.getRCToken()).
                build();
        GlideUrl glideUrl = null;
        if (!image.startsWith("http")) {
            glideUrl = new GlideUrl("https://images.example:9527/v1/images/" + image, headers);
        } else {
            glideUrl = new GlideUrl(image + "?phone=1", headers);
        }
        Glide.with(context).load(glideUrl).into(iv);
    }

    /**
     * The radius is passed unchanged to GlideRoundTransform. The Fragment's own Context is used to
     * build the transform, while the Fragment drives the request lifecycle.
     */
    public static void showImages(String image, Fragment context, ImageView iv, int radius) {
        LazyHeaders headers = new LazyHeaders.Builder().
                addHeader("Authorization", UserUtil.getRCToken()).
                build();
        GlideUrl glideUrl = null;
        if (!image.startsWith("http")) {
            glideUrl = new GlideUrl("https://images.example:9527/v1/images/" + image, headers);
        } else {
            glideUrl = new GlideUrl(image + "?phone=1", headers);
        }
        Glide.with(context)
                .load(glideUrl)
                .apply(new RequestOptions().transform(new GlideRoundTransform(context.getContext(), radius)))
                .into(iv);
    }

    /**
     * Takes any Context, so the request lifecycle is whatever Glide derives from that Context. The
     * same Context also builds the transform.
     */
    public static void showImages(String image, Context context, ImageView iv, int radius) {
        LazyHeaders headers = new LazyHeaders.Builder().
                addHeader("Authorization", UserUtil.getRCToken()).
                build();
        GlideUrl glideUrl = null;
        if (!image.startsWith("http")) {
            glideUrl = new GlideUrl("https://images.example:9527/v1/images/" + image, headers);
        } else {
            glideUrl = new GlideUrl(image + "?phone=1", headers);
        }
        Glide.with(context)
                .load(glideUrl)
                .apply(new RequestOptions().transform(new GlideRoundTransform(context, radius)))
                .into(iv);
    }

    /**
     * Unlike the Activity, Fragment and FragmentActivity forms, this one takes loading before
     * error. Swapping the two ints here would show the failure image while loading.
     */
    public static void showImages(String image, Context context, ImageView iv, int loading, int error) {
        LazyHeaders headers = new LazyHeaders.Builder().
                addHeader("Authorization", UserUtil.getRCToken()).
                build();
        GlideUrl glideUrl = null;
        if (!image.startsWith("http")) {
            glideUrl = new GlideUrl("https://images.example:9527/v1/images/" + image, headers);
        } else {
            glideUrl = new GlideUrl(image + "?phone=1", headers);
        }
        Glide.with(context)
                .load(glideUrl)
                .apply(new RequestOptions().placeholder(loading).error(error))
                .into(iv);
    }


}
