// Stand-in for the mirror reader vendor's callback interface (com.comm.callbackimp.CallBack; no
// registry serves it), as the app's com.comm.GetTagsConsole calls it and MirrorBatActivity
// implements it: execute for the reader (port 0: {data as hex, command}), execute2 and execute3 for
// the two scanner ports ({data as hex}).
package com.comm.callbackimp;

public interface CallBack {
    void execute(Object... params);

    void execute2(Object... params);

    void execute3(Object... params);
}
