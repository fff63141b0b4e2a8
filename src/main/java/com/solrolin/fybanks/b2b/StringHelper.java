/*
 * Each condition has a pair of methods that turn a stored bitmask into a fixed-width binary string
 * and then into names joined by commas, using one CommonEnum enum per condition. All the Label
 * methods share getLabel and rebuild their code-sorted map on every call.
 */
package com.solrolin.fybanks.b2b;

import com.solrolin.base.util.StringUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * 客需多选条件的显示：每个条件是一个整数位掩码，二进制串从左起第 i 位对应按编码排序的第 i 项
 * （与选择对话框的第 i 项相同），如期望装修选了毛坯和精装为 "10100"，即 20。
 * xxxBinary 返回补足到该项数的二进制串，xxxLabel 返回选中项名称，以 ", " 分隔，没选中时为 ""。
 */
public class StringHelper {

	public static String getDecorationStateBinary(int decorationState) {
		// The width is the enum's item count; a value needing more bits gives a longer string.
		return StringUtils.convertToBinary(decorationState, CommonEnum.DecorationState.values().length);
	}

	public static String getDecorationStateLabel(int decorationState) {
		// The TreeMap orders labels by their code value, not by enum declaration order, which is
		// what lines them up with the bit positions.
		Map<Integer, String> labels = new TreeMap<Integer, String>();
		for (CommonEnum.DecorationState item : CommonEnum.DecorationState.values()) {
			labels.put(item.getValue(), item.getLabel());
		}
		return getLabel(getDecorationStateBinary(decorationState), labels);
	}

	public static String getBedRoomsBinary(int bedRooms) {
		return StringUtils.convertToBinary(bedRooms, CommonEnum.BedRooms.values().length);
	}

	public static String getBedRoomsLabel(int bedRooms) {
		Map<Integer, String> labels = new TreeMap<Integer, String>();
		for (CommonEnum.BedRooms item : CommonEnum.BedRooms.values()) {
			labels.put(item.getValue(), item.getLabel());
		}
		return getLabel(getBedRoomsBinary(bedRooms), labels);
	}

	public static String getTowadBinary(int toward) {
		return StringUtils.convertToBinary(toward, CommonEnum.Toward.values().length);
	}

	public static String getTowadLabel(int toward) {
		Map<Integer, String> labels = new TreeMap<Integer, String>();
		for (CommonEnum.Toward item : CommonEnum.Toward.values()) {
			labels.put(item.getValue(), item.getLabel());
		}
		return getLabel(getTowadBinary(toward), labels);
	}

	public static String getHouseTypeBinary(int houseType) {
		return StringUtils.convertToBinary(houseType, CommonEnum.HouseType.values().length);
	}

	public static String getHouseTypeLabel(int houseType) {
		Map<Integer, String> labels = new TreeMap<Integer, String>();
		for (CommonEnum.HouseType item : CommonEnum.HouseType.values()) {
			labels.put(item.getValue(), item.getLabel());
		}
		return getLabel(getHouseTypeBinary(houseType), labels);
	}

	public static String getShopsTypeBinary(int shopType) {
		return StringUtils.convertToBinary(shopType, CommonEnum.ShopType.values().length);
	}

	public static String getShopsTypeLabel(int shopType) {
		Map<Integer, String> labels = new TreeMap<Integer, String>();
		for (CommonEnum.ShopType item : CommonEnum.ShopType.values()) {
			labels.put(item.getValue(), item.getLabel());
		}
		return getLabel(getShopsTypeBinary(shopType), labels);
	}

	/** 配套设施 */
	public static String getPeitaoTypeBinary(int facilities) {
		return StringUtils.convertToBinary(facilities, CommonEnum.ShopPeriphery.values().length);
	}

	public static String getPeitaoLabel(int facilities) {
		Map<Integer, String> labels = new TreeMap<Integer, String>();
		for (CommonEnum.ShopPeriphery item : CommonEnum.ShopPeriphery.values()) {
			labels.put(item.getValue(), item.getLabel());
		}
		return getLabel(getPeitaoTypeBinary(facilities), labels);
	}

	/** 目标业态 */
	public static String getTargetTypeBinary(int targetFormat) {
		return StringUtils.convertToBinary(targetFormat, CommonEnum.ShopTargetFormat.values().length);
	}

	public static String getTargetLabel(int targetFormat) {
		Map<Integer, String> labels = new TreeMap<Integer, String>();
		for (CommonEnum.ShopTargetFormat item : CommonEnum.ShopTargetFormat.values()) {
			labels.put(item.getValue(), item.getLabel());
		}
		return getLabel(getTargetTypeBinary(targetFormat), labels);
	}

	/** 支付方式（编码没有 4，位次按编码排序而不是编码减一） */
	public static String getZhihuTypeBinary(int paymentType) {
		return StringUtils.convertToBinary(paymentType, CommonEnum.ShopPaymentType.values().length);
	}

	public static String getZhihuLabel(int paymentType) {
		Map<Integer, String> labels = new TreeMap<Integer, String>();
		for (CommonEnum.ShopPaymentType item : CommonEnum.ShopPaymentType.values()) {
			labels.put(item.getValue(), item.getLabel());
		}
		return getLabel(getZhihuTypeBinary(paymentType), labels);
	}

	/**
	 * labels 按编码排序，第 i 项对应二进制串左起第 i 位
	 */
	private static String getLabel(String binary, Map<Integer, String> labels) {
		// Walks the labels in code order alongside the binary string. Example: five labels and
		// "10100" give the first and third, joined as "first, third". Positions line up only when
		// the value fits in the item count; wider values put extra bits on the left and shift
		// every position.
		StringBuilder sb = new StringBuilder();
		int i = 0;
		for (String label : labels.values()) {
			// The length check stops a string shorter than the map from being read past its end.
			if (i < binary.length() && binary.charAt(i) == '1') {
				// The separator goes only between picked names, so nothing picked gives "".
				if (sb.length() > 0) {
					sb.append(", ");
				}
				sb.append(label);
			}
			i++;
		}
		return sb.toString();
	}
}
