/*
 * Describes one product: price, contact, service radius and hours, sales and review counts, and
 * two image lists. Every field has a getter and none has a setter, so values can only come from
 * whatever fills the fields. Because Java serialization writes each field, the element types of
 * both lists, ImageStruct and ImageDetailService, also implement Serializable, or serializing
 * would throw NotSerializableException.
 */
package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.io.Serializable;
import java.util.List;

/**
 * A product of a service provider. It travels inside ProviderMeta as an intent extra.
 */
public class ProductMeta implements Serializable {
    /** service_time_type: working days, rest days, every day */
    public static final int SERVICE_IN_WORK_DAY = 1;
    public static final int SERVICE_IN_WEEKEND_DAY = 2;
    public static final int SERVICE_IN_ALL_DAY = 3;

    String product_id;
    String title;
    /** image urls joined with ',' */
    String image;
    double price;
    String description;
    String telephone;
    String service_radius;
    /**
     * The service hours are kept as plain strings and are not parsed or checked here.
     */
    String service_time_from;
    String service_time_to;
    /**
     * Meant to hold one of the three SERVICE_IN_ constants above, 1 to 3; it stays 0 if never
     * assigned.
     */
    int service_time_type;
    /**
     * Counts of reviews and units sold, as given to this object; nothing here updates them.
     */
    int total_review;
    int total_sold;
    List<ImageStruct> product_images;
    List<ImageDetailService> description_images;

    public String getProduct_id() {
        return product_id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public double getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getService_radius() {
        return service_radius;
    }

    public String getService_time_from() {
        return service_time_from;
    }

    public String getService_time_to() {
        return service_time_to;
    }

    public int getService_time_type() {
        return service_time_type;
    }

    public int getTotal_review() {
        return total_review;
    }

    public int getTotal_sold() {
        return total_sold;
    }

    public List<ImageStruct> getProduct_images() {
        return product_images;
    }

    public List<ImageDetailService> getDescription_images() {
        return description_images;
    }
}
