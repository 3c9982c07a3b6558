package com.example.threelibrary.fragment;

import androidx.fragment.app.Fragment;

/** TEMP: i11's BookSheetFragment in its smallest compiling form, so ForFrameActivity compiles; the owner's version replaces it. */
public class BookSheetFragment extends Fragment {
}
