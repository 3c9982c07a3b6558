package com.example.threelibrary.space;

import androidx.fragment.app.Fragment;

/** TEMP: i7's SpaceFragment in its smallest compiling form, so ForFrameActivity compiles; the owner's version replaces it. */
public class SpaceFragment extends Fragment {
}
