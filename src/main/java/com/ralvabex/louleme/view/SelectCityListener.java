/*
 * Callback base class with empty methods, so callers override only the city events they need.
 */
package com.ralvabex.louleme.view;

import com.ralvabex.louleme.entity.BaseEntity;

import java.util.List;

public class SelectCityListener<T extends BaseEntity> {

    public void onRequestPermission() {
    }

    public void onSelected(T bean) {

    }

    public void onSelected(List<T> list) {

    }

    public void onCityLoadComplete() {


    }
}
