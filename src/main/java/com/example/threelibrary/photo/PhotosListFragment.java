package com.example.threelibrary.photo;

import androidx.fragment.app.Fragment;

/** TEMP: i9's PhotosListFragment in its smallest compiling form, so ForFrameActivity compiles; the owner's version replaces it. */
public class PhotosListFragment extends Fragment {
}
