// Stand-in for the iFlytek update SDK: the update result callback type (only ever passed as null).
package com.iflytek.autoupdate;

public interface IFlytekUpdateListener {
}
