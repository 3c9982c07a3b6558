package com.example.threelibrary;

import androidx.fragment.app.Fragment;

/** TEMP: i5's MessageFragment in its smallest compiling form, so ForFrameActivity compiles; the owner's version replaces it. */
public class MessageFragment extends Fragment {
}
