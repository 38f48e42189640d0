/*
 * Holds one image row: a title, an image address, an optional Glide placeholder request and a
 * forward flag. The constructors chain toward the four-argument one, so the two-argument form
 * gives a null placeholder and isForward true.
 */
package calremex.zallavia.com.module_main.model.entity;

import android.graphics.drawable.Drawable;

import calremex.zallavia.com.module_main.configuration.GlideRequest;

public class MessageItemImageEntity {

    /**
     * Leaves isForward false and title, imageUrl and placeholder null, unlike the chained
     * constructors, which default isForward to true.
     */
    public MessageItemImageEntity(){

    }

    public MessageItemImageEntity(String title, String imageUrl){
        this(title,imageUrl,null);
    }

    public MessageItemImageEntity(String title, String imageUrl, GlideRequest<Drawable> placeholder){
        this(title,imageUrl,placeholder,true);
    }

    public MessageItemImageEntity(String title, String imageUrl, GlideRequest<Drawable> placeholder, boolean isForward){
        this.title = title;
        this.imageUrl = imageUrl;
        this.placeholder =placeholder;
        this.isForward = isForward;
    }

    private String title;
    private String imageUrl;
    private boolean isForward = false;
    /**
     * Holds a built GlideRequest for a Drawable rather than a resource id, and the getter hands
     * back that same request object.
     */
    private GlideRequest<Drawable> placeholder;

    public boolean isForward() {
        return isForward;
    }

    public void setForward(boolean forward) {
        isForward = forward;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public GlideRequest<Drawable> getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(GlideRequest<Drawable> placeholder) {
        this.placeholder = placeholder;
    }
}
