// Stand-in for the iFlytek speech SDK: the synthesizer's init callback type (only ever passed as null).
package com.iflytek.cloud;

public interface InitListener {
}
