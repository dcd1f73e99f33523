/*
 * Gson target for a user reply: the profile text fields plus the location, albums and likes
 * blocks, each read through a getter. Each field maps to the JSON key given in its
 * @SerializedName, so the keys and the Java names can differ. Callers must null-check the nested
 * blocks, since a key missing from the reply leaves its field null.
 */
package com.ta.buddypass.models.facebook;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson binding of the Graph "me" reply. albumPhotos is not part of the reply: it is filled from
 * the profile album afterwards.
 */
public class FBUser {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("first_name")
    @Expose
    private String firstName;

    @SerializedName("last_name")
    @Expose
    private String lastName;

    @SerializedName("gender")
    @Expose
    private String gender;

    @SerializedName("email")
    @Expose
    private String email;

    /**
     * The JSON key "about" is read into the field named bio.
     */
    @SerializedName("about")
    @Expose
    private String bio;

    @SerializedName("birthday")
    @Expose
    private String birthday;

    @SerializedName("location")
    @Expose
    private Location location;

    @SerializedName("albums")
    @Expose
    private Albums albums;

    @SerializedName("likes")
    @Expose
    private Likes likes;

    /**
     * Gson skips transient fields by default, so this is neither read nor written. It stays null
     * until setAlbumPhotos is called.
     */
    private transient ArrayList<String> albumPhotos;

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getGender() {
        return gender;
    }

    public String getEmail() {
        return email;
    }

    public String getBio() {
        return bio;
    }

    public String getBirthday() {
        return birthday;
    }

    public Location getLocation() {
        return location;
    }

    public Albums getAlbums() {
        return albums;
    }

    public Likes getLikes() {
        return likes;
    }

    public ArrayList<String> getAlbumPhotos() {
        return albumPhotos;
    }

    public void setAlbumPhotos(ArrayList<String> albumPhotos) {
        this.albumPhotos = albumPhotos;
    }
}
