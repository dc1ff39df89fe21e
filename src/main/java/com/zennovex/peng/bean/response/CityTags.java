/*
 * Serializable pair of public id and name strings that are read and written directly, with no
 * accessors. toString prints both without quotes.
 */
package com.zennovex.peng.bean.response;

import java.io.Serializable;

public class CityTags implements Serializable {
    /**
     * id : 1
     * name : tag1
     */

    public String id;
    public String name ;

    @Override
    public String toString() {
        return "CityTags{" +
                "id=" + id +
                ", name=" + name +
                '}';
    }
}
