/*
 * Builds the tools screen, where four entries open the contact, SOS, compass and voice screens.
 * Each entry first checks the stored user ID: when it is null, the login screen opens with a
 * "please log in first" toast instead of the tool. The fragment keeps no state of its own, and its
 * listeners are bound once when the view is inflated.
 */
package com.velsarix.findpeople.view.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.velsarix.findpeople.R;
import com.velsarix.findpeople.utils.SharedUtil;
import com.velsarix.findpeople.view.sonview.my.login.OneKeyLoginActivity;
import com.velsarix.findpeople.view.sonview.tool.AddContactActivity;
import com.velsarix.findpeople.view.sonview.tool.CompassActivity;
import com.velsarix.findpeople.view.sonview.tool.SosActivity;
import com.velsarix.findpeople.view.sonview.tool.WechatvoiceActivity;

public class ToolFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With false as the third argument, the container only supplies layout parameters and the
        // view is returned unattached.
        View view = inflater.inflate(R.layout.fragment_tool, container, false);
        // The seekhelp entry leads to AddContactActivity once a user ID is stored.
        view.findViewById(R.id.seekhelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID")==null) {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    Toast.makeText(getActivity(),"请登录后在进行操作",Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(getActivity(), AddContactActivity.class));
                }
            }
        });
        // The police entry opens SosActivity under the same login check.
        view.findViewById(R.id.police).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID")==null) {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    Toast.makeText(getActivity(),"请登录后在进行操作",Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(getActivity(), SosActivity.class));
                }
            }
        });
        // The compass entry opens CompassActivity, again only when a user ID is stored.
        view.findViewById(R.id.compass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID")==null) {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    Toast.makeText(getActivity(),"请登录后在进行操作",Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(getActivity(), CompassActivity.class));
                }
            }
        });
        // The wechatvoice entry opens WechatvoiceActivity after the same null check on the stored
        // user ID.
        view.findViewById(R.id.wechatvoice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID")==null) {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    Toast.makeText(getActivity(),"请登录后在进行操作",Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(getActivity(), WechatvoiceActivity.class));
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
