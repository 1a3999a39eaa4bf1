/*
 * Plain holder for one country group. Only the name and the country set can be read back.
 * setCountries and setServices both assign the same country set, so whichever runs last wins.
 */
package com.huawei.hms.framework.network.grs.local.model;

import java.util.Set;

/**
 * A country group: the countries that share one set of service addresses.
 */
public class LocalServiceInfo {
    private String id;

    private String name;

    private String description;

    private String url;

    private String code;

    /**
     * Null until one of the two setters runs; the set passed in is stored as is, without a copy.
     */
    private Set<String> countries;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Set<String> getCountries() {
        return countries;
    }

    public void setCountries(Set<String> countries) {
        this.countries = countries;
    }

    public void setServices(Set<String> countries) {
        this.countries = countries;
    }
}
