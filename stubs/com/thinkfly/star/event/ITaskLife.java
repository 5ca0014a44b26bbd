// Stand-in for the game application framework's foreground/background callback (outside code).
package com.thinkfly.star.event;

public interface ITaskLife {
    void onStart();

    void onStop();
}
