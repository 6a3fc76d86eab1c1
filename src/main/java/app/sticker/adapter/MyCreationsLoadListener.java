package app.sticker.adapter;

import d.b.a.o.a;
import d.b.a.o.n.r;

/**
 * Both callbacks hide the spinner (8 is View.GONE) and change nothing else.
 */
public class MyCreationsLoadListener implements d.b.a.s.e_2 {
    public final MyCreationsAdapter.MyCreationViewHolder holder;

    public MyCreationsLoadListener(MyCreationsAdapter adapter, MyCreationsAdapter.MyCreationViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean a(r rVar, Object obj, d.b.a.s.j.h_2 target, boolean z) {
        this.holder.progressBar.setVisibility(8);
        return false;
    }

    @Override
    public boolean a(Object obj, Object obj2, d.b.a.s.j.h_2 target, a dataSource, boolean z) {
        this.holder.progressBar.setVisibility(8);
        return false;
    }
}
