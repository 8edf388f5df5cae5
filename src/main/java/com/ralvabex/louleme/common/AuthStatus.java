/*
 * Pairs four authentication states with codes 1 to 4; getStatus scans them linearly and returns
 * null for any unmatched code, such as 0.
 */
package com.ralvabex.louleme.common;

public enum AuthStatus {

    NOT_COMMIT(1),COMMIT(2),SUCCESS(3),FAILURE(4);

    private int value;

    public int getValue() {
        return value;
    }

    AuthStatus(int value){
        this.value = value;
    }

    public static AuthStatus getStatus(int value){
        for(AuthStatus status : AuthStatus.values()){
            if(status.getValue()==value){
                return status;
            }
        }
        return null;
    }
}
