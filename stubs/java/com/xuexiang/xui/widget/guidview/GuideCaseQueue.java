// Stand-in for XUI's GuideCaseQueue (com.xuexiang.xui, not served here): shows its guide steps
// one after another, each when the one before it is closed.
package com.xuexiang.xui.widget.guidview;

import java.util.LinkedList;
import java.util.Queue;

public class GuideCaseQueue {

    private final Queue<GuideCaseView> queue = new LinkedList<>();

    public GuideCaseQueue add(GuideCaseView guideCaseView) {
        queue.add(guideCaseView);
        return this;
    }

    public void show() {
        GuideCaseView next = queue.poll();
        if (next == null) return;
        next.show(new Runnable() {
            @Override
            public void run() {
                show();
            }
        });
    }
}
