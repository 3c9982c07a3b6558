/*
 * Keeps its own copy of the shelf's books. setData replaces the whole copy, redraws every row and
 * then notifies the listener. Click handlers are set on each bind and pass the book along with the
 * row's position at the moment of the tap. When no listener is set, taps do nothing.
 */
package com.lanlerix.a9u.jiasuqi.read.bookshelf;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.database.shelf.Book;
import com.example.threelibrary.util.TrStatic;
import com.lanlerix.a9u.jiasuqi.R;

import java.util.ArrayList;
import java.util.List;

/** The shelf's rows: a tap on a row opens the book, a tap on its cover shows its detail. */
public class BookShelfAdapter extends RecyclerView.Adapter<BookShelfAdapter.Holder> {
    /**
     * Copied into rather than held by reference, so later changes to the caller's list only appear
     * after the next setData.
     */
    private final List<Book> books = new ArrayList<>();
    private OnBookListener listener;

    public void setData(List<Book> data) {
        books.clear();
        books.addAll(data);
        notifyDataSetChanged();
        // onListChanged runs after the redraw request, so getItemCount already returns the new
        // size.
        if (listener != null) {
            listener.onListChanged();
        }
    }

    public void setOnBookListener(OnBookListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bookshelf_other, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        final Book book = books.get(position);
        holder.name.setText(book.title);
        TrStatic.loadImage(holder.cover, book.img_url);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at tap time rather than at bind time, so it follows row
                // moves. During a layout change RecyclerView can report NO_POSITION (-1).
                listener.onBookClick(book, holder.getAdapterPosition());
            }
        });
        // The cover handles its own clicks, so a tap on it reaches onDetailClick and not the row's
        // onBookClick.
        holder.cover.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDetailClick(v, book, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            name = itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnBookListener {
        void onListChanged();

        void onBookClick(Book book, int position);

        void onDetailClick(View view, Book book, int position);
    }
}
