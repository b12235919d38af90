/*
 * Lists the user's devices with swipe actions to rename and delete. The rows come from local
 * Device records through setDevices, are then merged with the server's device list in
 * syncUserDevices, and are kept current by updateDeviceName and removeDevice, all keyed on MAC.
 * Swipe-menu taps go out through two optional listeners held in fields; the adapter does not
 * change its own data on those taps.
 */
package com.mellenor.sport.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mellenor.device.bluetooth.BluetoothDeviceManager;
import com.mellenor.sport.R;
import com.mellenor.sport.bean.response.DeviceVO;
import com.mellenor.sport.bean.response.UserDeviceVO;
import com.mellenor.sport.database.entity.Device;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.Observable;


import java.util.stream.Collectors;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.binding.ListMineDeviceBinding;

public class MineDeviceAdapter extends BaseQuickAdapter<DeviceVO, MineDeviceAdapter.MineDeviceHolder> {
    /**
     * Optional; when null the tap is skipped but the menu still closes.
     */
    private RenameListener renameListener;
    private DeleteListener deleteListener;

    public MineDeviceAdapter() {
        super(R.layout.list_mine_device);
    }
    /**
     * Devices with a last time come first, newest first; devices with no last time sort after
     * them and count as equal among themselves.
     */
    private static int compareByLastTime(DeviceVO left, DeviceVO right) {
        if (left.getLastTime() == null) {
            return right.getLastTime() == null ? 0 : 1;
        }
        if (right.getLastTime() == null) {
            return -1;
        }
        return right.getLastTime().compareTo(left.getLastTime());
    }
    /**
     * Closes the swipe menu after the callback whether or not a listener is set, so the row snaps
     * back once an action is picked.
     */
    private void onRenameClick(DeviceVO item, MineDeviceHolder holder, View view) {
        if (renameListener != null) {
            renameListener.onRename(item);
        }
        holder.binding.swipeMenu.close();
    }
    private void onDeleteClick(DeviceVO item, MineDeviceHolder holder, View view) {
        if (deleteListener != null) {
            deleteListener.onDelete(item);
        }
        holder.binding.swipeMenu.close();
    }

    @Override
    public void convert(@NonNull MineDeviceHolder holder, DeviceVO item) {
        holder.binding.mac.setText(item.getMac());
        holder.binding.name.setText(item.getName());
        // The dot shows whether the Bluetooth manager remembers this MAC, checked again on each
        // bind.
        if (BluetoothDeviceManager.isRemembered(item.getMac())) {
            holder.binding.dot.setImageResource(R.drawable.mine_device_dot_true);
        } else {
            holder.binding.dot.setImageResource(R.drawable.mine_device_dot_false);
        }

        // Listeners are set on every bind because holders are recycled; each lambda captures the
        // item and holder of this bind.
        holder.binding.renameBox.setOnClickListener(view -> this.onRenameClick(item, holder, view));
        holder.binding.deleteBox.setOnClickListener(view -> this.onDeleteClick(item, holder, view));
    }

    @NonNull
    @Override
    public MineDeviceHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        ListMineDeviceBinding binding = ListMineDeviceBinding.inflate(LayoutInflater.from(getContext()), parent, false);
        return new MineDeviceHolder(binding);
    }

    /**
     * Replaces the whole list; each Device becomes a DeviceVO before sorting with
     * compareByLastTime.
     */
    public void setDevices(List<Device> devices) {
        setList(Observable.fromIterable(devices)
                .map(DeviceVO::from)
                .sorted(MineDeviceAdapter::compareByLastTime)
                .toList().blockingGet());
    }
    /**
     * Renames local entries that match a server MAC, giving them the server's id, and appends
     * server devices missing locally; null or empty input does nothing.
     */
    public void syncUserDevices(List<UserDeviceVO> userDeviceList) {
        // Example: local rows with MACs A and B and server entries B and C: row B takes the
        // server's name and id, a new row for C is appended, and A is left as it was.
        if (userDeviceList != null && userDeviceList.size() > 0) {
            //按mac分类map
            Map<String, UserDeviceVO> userDeviceMap = userDeviceList.stream()
                    .collect(Collectors.toMap(UserDeviceVO::getDeviceMac, v -> v, (first, second) -> first));
            for (int i=0; i<this.getData().size(); i++) {
                DeviceVO item = getItem(i);
                UserDeviceVO userDevice = userDeviceMap.get(item.getMac());
                if (userDevice != null) {
                    item.setName(userDevice.getDeviceName());
                    item.setId(userDevice.getId());
                    notifyItemChanged(i);
                    // Removing matched MACs leaves in the map only server devices with no local
                    // row, which the append step below adds.
                    userDeviceMap.remove(item.getMac());
                }
            }
            //将还没设备添加进列表
            if (userDeviceMap.size() > 0) {
                // Appended rows go at the end without re-sorting.
                addData(userDeviceMap.values().stream()
                        .map(MineDeviceAdapter::toDeviceVO)
                        .collect(Collectors.toList()));
            }

        }
    }
    /**
     * Copies only id, MAC and name; no last time is set here.
     */
    private static DeviceVO toDeviceVO(UserDeviceVO userDeviceVO) {
        DeviceVO deviceVO = new DeviceVO();
        deviceVO.setId(userDeviceVO.getId());
        deviceVO.setMac(userDeviceVO.getDeviceMac());
        deviceVO.setName(userDeviceVO.getDeviceName());
        return deviceVO;
    }
    /**
     * Only the first row with an equal MAC is renamed; Objects.equals lets a null MAC match a row
     * whose MAC is null. With no match nothing changes and no notification is sent.
     */
    public void updateDeviceName(String deviceMac, String deviceName) {
        int position = -1;
        List<DeviceVO> list = this.getData();
        for (int i=0; i<list.size(); i++) {
            String mac = list.get(i).getMac();
            if (Objects.equals(deviceMac, mac)) {
                position = i;
                this.getData().get(position).setName(deviceName);
                break;
            }
        }
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }
    /**
     * Removes the first matching row from the list getData returns, then notifies that position;
     * an unknown MAC does nothing.
     */
    public void removeDevice(String deviceMac) {
        int position = -1;
        List<DeviceVO> list = this.getData();
        for (int i=0; i<list.size(); i++) {
            String mac = list.get(i).getMac();
            if (Objects.equals(deviceMac, mac)) {
                position = i;
                break;
            }
        }
        if (position >= 0) {
            list.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnRenameListener(RenameListener renameListener) {
        this.renameListener = renameListener;
    }
    public void setOnDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface RenameListener {
        void onRename(DeviceVO item);
    }
    public interface DeleteListener {
        void onDelete(DeviceVO item);
    }

    /**
     * Keeps the generated binding so convert and the click handlers reach the swipe menu and views
     * directly.
     */
    public static class MineDeviceHolder extends BaseViewHolder {
        public ListMineDeviceBinding binding;
        public MineDeviceHolder(ListMineDeviceBinding listMineDeviceBinding) {
            super(listMineDeviceBinding.getRoot());
            binding = listMineDeviceBinding;
        }
    }
}
