/*
 * Click handler for a saved-creation cell that passes the view and its bind-time position to the
 * adapter's listener. Because MyCreationClickListener declares no methods, the listener is cast to
 * ShareItemClickListener; any other listener type makes the cast throw.
 */
package app.sticker.adapter;

import android.view.View;

import com.zenroro.heart.photo.frame.editor.listeners.ShareItemClickListener;

public class MyCreationItemClickListener implements View.OnClickListener {
    public final MyCreationsAdapter adapter;
    public final int position;

    public MyCreationItemClickListener(MyCreationsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ((ShareItemClickListener) adapter.listener).onItemClick(view, position);
    }
}
