/*
 * Groups six GifModel entries, one per rendition name, each with a plain getter and setter and
 * null until set. MyDataBaseHandler fills only gif and loopedmp4 when it rebuilds a saved GIF, so
 * the other four getters return null for entries read back from the database.
 */
package com.galmevo.Model;

public class MediaGifInfo {
    private GifModel loopedmp4;
    private GifModel mp4;
    private GifModel tinygif;
    private GifModel gif;
    private GifModel mediumgif;
    private GifModel nanogif;
    public GifModel getLoopedmp4() {
        return loopedmp4;
    }

    public void setLoopedmp4(GifModel loopedmp4) {
        this.loopedmp4 = loopedmp4;
    }

    public GifModel getMp4() {
        return mp4;
    }

    public void setMp4(GifModel mp4) {
        this.mp4 = mp4;
    }

    public GifModel getTinygif() {
        return tinygif;
    }

    public void setTinygif(GifModel tinygif) {
        this.tinygif = tinygif;
    }

    public GifModel getGif() {
        return gif;
    }

    public void setGif(GifModel gif) {
        this.gif = gif;
    }

    public GifModel getMediumgif() {
        return mediumgif;
    }

    public void setMediumgif(GifModel mediumgif) {
        this.mediumgif = mediumgif;
    }

    public GifModel getNanogif() {
        return nanogif;
    }

    public void setNanogif(GifModel nanogif) {
        this.nanogif = nanogif;
    }
}
