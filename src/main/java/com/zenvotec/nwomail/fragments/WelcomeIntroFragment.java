/*
 * Shows a header and a description in one inflated layout. newInstance stores both strings in the
 * arguments bundle, onCreate copies them into fields, and onCreateView puts them into the two text
 * views. Because the values live in the arguments, they come back when the framework recreates the
 * fragment.
 */
package com.zenvotec.nwomail.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvotec.nwomail.R;

public class WelcomeIntroFragment extends Fragment {
    private static final String ARG_HEADER = "header";
    private static final String ARG_DESCRIPTION = "description";

    private String header;
    private String description;

    /**
     * The framework recreates fragments through this no-argument constructor, so data must arrive
     * through arguments.
     */
    public WelcomeIntroFragment() {
        // Required empty public constructor
    }

    public static WelcomeIntroFragment newInstance(String header, String description) {
        WelcomeIntroFragment fragment = new WelcomeIntroFragment();
        Bundle args = new Bundle();
        args.putString(ARG_HEADER, header);
        args.putString(ARG_DESCRIPTION, description);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both fields stay null and the text views show empty text.
        if (getArguments() != null) {
            header = getArguments().getString(ARG_HEADER);
            description = getArguments().getString(ARG_DESCRIPTION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_welcome_intro, container, false);
        TextView txtHeader = (TextView) view.findViewById(R.id.welcome_intro_header);
        TextView txtDescription = (TextView) view.findViewById(R.id.welcome_intro_description);

        // onCreate runs before onCreateView, so the fields are set by now.
        txtHeader.setText(header);
        txtDescription.setText(description);

        return view;
    }
}
