/*
 * Serializable bean for one suggested place, holding its name, address, image, rating, link,
 * price, phone, speech, food type and cuisine. Every value is a String that starts null and is
 * read back exactly as it was set.
 */
package com.norrovio.chatbot.model;

import java.io.Serializable;

public class NearByListDetails implements Serializable {

    /**
     * These fields are package-private, not private, so code in this package can read or write
     * them without the accessors.
     */
    String title = null;
    String address = null;
    String image_url = null;
    String rate = null;
    String url = null;
    String price = null;
    String phone_number = null;
    String speech = null;
    String foodType = null;
    String cuisine = null;

    public void setSpeech(String speech) {
        this.speech = speech;
    }

    public void setFoodType(String foodType) {
        this.foodType = foodType;
    }

    public void setCuisine(String cuisine) {
        this.cuisine = cuisine;
    }

    public String getSpeech() {
        return speech;
    }

    public String getFoodType() {
        return foodType;
    }

    public String getCuisine() {
        return cuisine;
    }




    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getImage_url() {
        return image_url;
    }

    /**
     * Rate and price stay as text, so nothing here parses or checks them as numbers; a getter
     * returns the exact string given, or null.
     */
    public String getRate() {
        return rate;
    }

    public String getUrl() {
        return url;
    }

    public String getPrice() {
        return price;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }
}
