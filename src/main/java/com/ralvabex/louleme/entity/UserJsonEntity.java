/*
 * Wraps one UserEntity under the user_info field, null until set.
 */
package com.ralvabex.louleme.entity;

public class UserJsonEntity extends BaseEntity {

    private UserEntity user_info;

    public UserEntity getUser_info() {
        return user_info;
    }

    public void setUser_info(UserEntity user_info) {
        this.user_info = user_info;
    }
}
