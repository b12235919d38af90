/*
 * Keeps the list for adding scanned devices. Results come in through addScanResult. The caller
 * reports adds, connects and disconnects by MAC, and each report updates that row's status in
 * place. convert turns the status into the button's text and enabled state, and a click hands the
 * row's MAC to the AddListener.
 */
package com.mellenor.sport.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mellenor.sport.R;
import com.mellenor.sport.bean.response.DeviceAddVO;

import cn.galvilio.icdevicemanager.model.device.ICScanDeviceInfo;

import androidx.annotation.NonNull;

import java.util.Objects;

import app.binding.ListDeviceAddBinding;

/**
 * Devices found by the scan, one row per MAC, each with an add button that shows whether the
 * device is found, added or connected.
 */
public class DeviceScanAdapter extends BaseQuickAdapter<DeviceAddVO, DeviceScanAdapter.DeviceScanHolder> {
    public static final int STATUS_FOUND = 0;
    public static final int STATUS_ADDED = 1;
    public static final int STATUS_CONNECTED = 2;

    /**
     * May stay null; the click handler reads it at click time, so a listener set after the rows
     * are bound still gets the clicks.
     */
    private AddListener addListener;

    public DeviceScanAdapter() {
        super(R.layout.list_device_add);
    }

    @Override
    public void convert(@NonNull DeviceScanHolder holder, DeviceAddVO item) {
        holder.binding.name.setText(item.getName());
        holder.binding.mac.setText(item.getMac());
        if (item.getStatus() == STATUS_CONNECTED) {
            holder.binding.action.setText(R.string.device_connected);
        } else if (item.getStatus() == STATUS_ADDED) {
            holder.binding.action.setText(R.string.device_added);
        } else {
            holder.binding.action.setText(R.string.device_add);
        }
        // Only a device not added yet can be added.
        holder.binding.action.setEnabled(item.getStatus() == STATUS_FOUND);
        // A disabled button gets no clicks, so only rows still in the found state can reach the
        // listener.
        holder.binding.action.setOnClickListener(view -> {
            if (addListener != null) {
                addListener.onAdd(item.getMac());
            }
        });
    }

    @NonNull
    @Override
    public DeviceScanHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder keeps the view binding, so convert reaches the views without id lookups.
        return new DeviceScanHolder(ListDeviceAddBinding.inflate(LayoutInflater.from(getContext()), parent, false));
    }

    /**
     * A MAC already in the list is reported again by later scans and is not added twice.
     */
    public void addScanResult(ICScanDeviceInfo info) {
        // A linear search by MAC; repeated reports of a known device leave its row and its status
        // unchanged.
        if (indexOf(info.getMacAddr()) < 0) {
            addData(DeviceAddVO.from(info));
        }
    }

    public void markAdded(String mac) {
        setStatus(mac, STATUS_ADDED);
    }

    public void markConnected(String mac) {
        setStatus(mac, STATUS_CONNECTED);
    }

    /**
     * A disconnected device stays added.
     */
    public void markDisconnected(String mac) {
        int position = indexOf(mac);
        // A device that is only found or added is left as it is.
        if (position >= 0 && getItem(position).getStatus() == STATUS_CONNECTED) {
            setStatus(mac, STATUS_ADDED);
        }
    }

    public void setOnAddListener(AddListener addListener) {
        this.addListener = addListener;
    }

    private void setStatus(String mac, int status) {
        int position = indexOf(mac);
        if (position >= 0) {
            getItem(position).setStatus(status);
            // The item is changed in place. The header count is added because adapter positions
            // count the header rows before the data.
            notifyItemChanged(position + getHeaderLayoutCount());
        }
    }

    private int indexOf(String mac) {
        for (int i = 0; i < getData().size(); i++) {
            // Objects.equals lets a null MAC match a row whose MAC is null; the first match wins.
            if (Objects.equals(getData().get(i).getMac(), mac)) {
                return i;
            }
        }
        return -1;
    }

    public interface AddListener {
        void onAdd(String mac);
    }

    public static class DeviceScanHolder extends BaseViewHolder {
        public ListDeviceAddBinding binding;

        public DeviceScanHolder(ListDeviceAddBinding listDeviceAddBinding) {
            super(listDeviceAddBinding.getRoot());
            binding = listDeviceAddBinding;
        }
    }
}
