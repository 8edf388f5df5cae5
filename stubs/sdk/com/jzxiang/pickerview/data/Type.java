// Stand-in for the jzxiang time picker: which fields are picked (ALL: date and time).
package com.jzxiang.pickerview.data;

public enum Type {
    ALL
}
