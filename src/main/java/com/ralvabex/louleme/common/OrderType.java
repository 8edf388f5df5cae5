/*
 * Numbers four order kinds 1 to 4; getType scans them and returns the one with the given code, or
 * null for any other value such as 0.
 */
package com.ralvabex.louleme.common;

public enum  OrderType {

    PERSON(1),COMPANY(2),FITMENT_COMPANY(3),ASSIST(4);

    private int value;

    public int getValue(){
        return value;
    }

    OrderType(int value){
        this.value = value;
    }

    public static OrderType getType(int value){
        for(OrderType type : OrderType.values()){
            if(value == type.getValue()){
                return type;
            }
        }
        return null;
    }
}
