/*
 * Defines the domain's code tables as enums nested in one interface, each constant pairing a
 * stored integer code with a Chinese display label and sometimes a third attribute. Lookups go
 * from a code to a constant's attributes by scanning values() in declaration order and returning
 * the first match, so no map or cache is built. A miss is signalled differently per enum: most
 * return null, ReturnCode returns an empty string, and ChainRole.findPrice and
 * MallExpress.findExpress return 0. Several enums expose setters, so their constants are mutable
 * state shared by every caller in the JVM.
 */
package com.solrolin.fybanks.b2b;

import java.util.Arrays;
import java.util.List;

/**
 * Nested enums are implicitly public and static, so callers reach them as CommonEnum.TradeType and
 * so on without any instance of the interface.
 */
public interface CommonEnum {
	/**
	 * Each constant holds a code, a label for the offering side (sell or let) and a nickname for
	 * the seeking side (want to buy or want to rent); findLabel and findNickname read the two
	 * texts for one code.
	 */
	enum TradeType {
		SALE(1, "出售", "求购"), RENT(2, "出租", "求租");

		private Integer value;
		private String label;
		private String nickname;

		public Integer getValue() {
			return value;
		}

		public String getLabel() {
			return label;
		}

		public String getNickname() {
			return nickname;
		}

		/**
		 * The two-argument form leaves nickname null; no current constant uses it, so findNickname
		 * returns null only for an unmatched code.
		 */
		private TradeType(Integer value, String label) {
			this.value = value;
			this.label = label;
		}

		private TradeType(Integer value, String label, String nickname) {
			this.value = value;
			this.label = label;
			this.nickname = nickname;
		}

		public static String findLabel(int value) {
			for (TradeType tt : TradeType.values()) {
				// getValue() returns Integer and value is an int, so == unboxes and compares
				// numerically rather than by reference; code 2 yields the RENT label, and 3 falls
				// through to null.
				if (tt.getValue() == value) {
					return tt.getLabel();
				}
			}
			return null;
		}

		/**
		 * Same scan as findLabel, but it returns the seeking-side text; for example, 1 gives the
		 * SALE nickname.
		 */
		public static String findNickname(int value) {
			for (TradeType tt : TradeType.values()) {
				if (tt.getValue() == value) {
					return tt.getNickname();
				}
			}
			return null;
		}
	}

	/**
	 * Codes 1 to 4 are single directions, 5 to 10 are two-direction combinations, and 11 is the
	 * catch-all; findLabel matches on these codes, not on ordinals, so EAST is found by 1 although
	 * its ordinal is 0.
	 */
	enum Toward {
		EAST(1, "东"),
		SOUTH(2, "南"),
		WEST(3, "西"),
		NORTH(4, "北"),
		SOUTHNORTH(5, "南北"),
		EASTWEST(6, "东西"),
		EASTSOUTH(7, "东南"),
		WESTSOUTH(8, "西南"),
		EASTNORTH(9, "东北"),
		WESTNORTH(10, "西北"),
		OTHERS(11, "其他");

		private Toward(Integer value, String label) {
			this.value = value;
			this.label = label;
		}

		private Integer value;
		private String label;

		public Integer getValue() {
			return value;
		}

		public String getLabel() {
			return label;
		}

		public static String findLabel(int value) {
			for (Toward toward : Toward.values()) {
				if (toward.getValue() == value) {
					return toward.getLabel();
				}
			}
			return null;
		}
	}

	/**
	 * Only one to six rooms have codes, so findLabel(0) or findLabel(7) returns null.
	 */
	enum BedRooms {

		ONE(1, "一室"),
		TWO(2, "二室"),
		THREE(3, "三室"),
		FOUR(4, "四室"),
		FIVE(5, "五室"),
		SIX(6, "六室");

		private BedRooms(Integer value, String label) {
			this.value = value;
			this.label = label;
		}

		private Integer value;
		private String label;

		public Integer getValue() {
			return value;
		}

		public String getLabel() {
			return label;
		}

		public static String findLabel(int value) {
			for (BedRooms br : BedRooms.values()) {
				if (br.getValue() == value) {
					return br.getLabel();
				}
			}
			return null;
		}
	}

	enum Purpose {
		// 用途 1 = 住宅  , 2 = 写字楼 , 3 = 商铺 , 4 = 厂房

		HOUSE(1, "住宅"),
		OFFICE(2, "写字楼"),
		SHOP(3, "商铺"),
		FACTORY(4, "厂房");

		private Purpose(Integer value, String label) {
			this.value = value;
			this.label = label;
		}

		private Integer value;
		private String label;

		public Integer getValue() {
			return value;
		}

		public String getLabel() {
			return label;
		}

		public static String findLabel(int value) {
			for (Purpose purpose : Purpose.values()) {
				if (purpose.getValue() == value) {
					return purpose.getLabel();
				}
			}
			return null;
		}

		/**
		 * 可录入的用途
		 */
		public static List<Purpose> getEnabledPurpose(){
			// Builds a fresh fixed-size list of HOUSE and OFFICE on each call, leaving out SHOP
			// and FACTORY; Arrays.asList rejects add or remove with UnsupportedOperationException.
			Purpose[] purposeArray = new Purpose[]{HOUSE,OFFICE};
			return Arrays.asList(purposeArray);
		}

		/**
		 * 新房送佣发布用途
		 */
		public static List<Purpose> getNewHousePurpose(){
			// Same kind of fixed-size list as getEnabledPurpose, widened by SHOP; FACTORY is still
			// excluded.
			Purpose[] purposeArray = new Purpose[]{HOUSE,OFFICE,SHOP};
			return Arrays.asList(purposeArray);
		}
	}

	enum DecorationState {

		BLANK(1, "毛坯"),
		SOFTCOVER(2, "简装"),
		/**
		 * MEDIUM carries code 5 but is declared third, so values() lists it between SOFTCOVER and
		 * HARDCOVER; findLabel matches on the code, so findLabel(5) finds MEDIUM and findLabel(3)
		 * finds HARDCOVER regardless of declaration order.
		 */
		MEDIUM(5,"中装"),
		HARDCOVER(3, "精装"),
		LUXURIOUS(4, "豪装");

		private DecorationState(Integer value, String label) {
			this.value = value;
			this.label = label;
		}

		private Integer value;
		private String label;

		public Integer getValue() {
			return value;
		}

		public String getLabel() {
			return label;
		}

		public static String findLabel(int value) {
			for (DecorationState de : DecorationState.values()) {
				if (de.getValue() == value) {
					return de.getLabel();
				}
			}
			return null;
		}
	}

	/**
	 * Codes run 1 to 14 without gaps, so any code outside that range yields null from findLabel.
	 */
	enum HouseType {

		DUOCENG(1, "多层"),
		XIAOGAOCENG(2, "小高层"),
		GAOCENG(3, "高层"),
		FUSHI(4, "复式"),
		SHANGZHU(5, "商住"),
 		GONGYU(6, "酒店式公寓"),
		DIEJIA(7, "叠加别墅"),
		LIANPAI(8, "联排别墅"),
		SHUANGPIN(9, "双拼别墅"),
		DUDONG(10, "独栋别墅"),
		XINSHILI(11, "新式里弄"),
		YANGFANG(12, "洋房"),
		SIHEYUAN(13, "四合院"),
		QITA(14, "其他");

		private HouseType(Integer value, String label) {
			this.value = value;
			this.label = label;
		}

		private Integer value;
		private String label;

		public Integer getValue() {
			return value;
		}

		public String getLabel() {
			return label;
		}

		public static String findLabel(int value) {
			for (HouseType de : HouseType.values()) {
				if (de.getValue() == value) {
					return de.getLabel();
				}
			}
			return null;
		}
	}

	/**
	 * Codes 1 to 4 stand for not certified, awaiting certification, certified and certification
	 * failed; findLabel maps a stored code to that text.
	 */
	enum BrokerAuthStatus {
		NOPASSED(1, "未认证"), AUTHSTR(2, "待认证"), ISPASSED(3, "已认证"),UNPASSED(4, "认证未通过");

		private Integer value;

		private String label;

		private BrokerAuthStatus(Integer value, String label) {
			this.value = value;
			this.label = label;
		}

		public Integer getValue() {
			return value;
		}

		/**
		 * The setters overwrite the field on the single shared constant, so a changed code or
		 * label is seen by every caller, and by findLabel, for the rest of the JVM's life.
		 */
		public void setValue(Integer value) {
			this.value = value;
		}

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}
		public static String findLabel(int value){
			for(BrokerAuthStatus bas : BrokerAuthStatus.values()){
				if(bas.getValue() == value){
					return bas.getLabel();
				}
			}
			return null;
		}
	}

	/**
	 * Codes 1 to 4 name the kind of broker image: head photo, identity card, business card and
	 * professional qualification certificate; it has the same shared setters as BrokerAuthStatus.
	 */
	enum BrokerImageType {
		HEAD_PHOTO(1, "头像"), IDENTITY_PHOTO(2, "身份证"), CARD_PHOTO(3, "名片"),OQC_PHOTO(4, "职业资格证");

		private Integer value;

		private String label;

		private BrokerImageType(Integer value, String label) {
			this.value = value;
			this.label = label;
		}

		public Integer getValue() {
			return value;
		}

		public void setValue(Integer value) {
			this.value = value;
		}

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public static String findLabel(int value){
			for(BrokerImageType bt : BrokerImageType.values()){
				if(bt.getValue() == value){
					return bt.getLabel();
				}
			}
			return null;
		}
	}

	/**
	 * Unlike the other enums, the code is a primitive int, and the error codes are grouped by
	 * subject: 51x houses, 52x communities, 53x brokers and login, 54x contacts, and 59x pages and
	 * operations.
	 */
	enum ReturnCode {
		OK(200, "成功"),

		HOUSE_NOT_EXISTS(511, "房源不存在"),

		COMMUNITY_NOT_EXISTS(521, "小区不存在"),

		BROKER_NOT_EXISTS(531, "经纪人不存在"),

		BROKER_EXISTS(532, "经纪人已存在"),

		NAME_OR_PWD_ERROR(533, "用户名或密码错误"),

		USER_INEFFECTIVENESS(534, "您的帐号被管理员禁用，如有问题请联系客服"),

		LINK_MEMBER_EXIST(541, "已是您的人脉，无需再邀请"),

		PAGE_NOT_EXSITS(591, "页面不存在"),

		ILLEGAL_OPERATION(592, "非法操作");

		private int value;
		private String label;

		public int getValue() {
			return value;
		}

		public String getLabel() {
			return label;
		}

		ReturnCode(int value, String label) {
			this.value = value;
			this.label = label;
		}

		/**
		 * Both sides of == are int here, so no unboxing occurs; an unknown code such as 500
		 * returns an empty string rather than null.
		 */
		public static String findLabel(int value) {
			for (ReturnCode code : ReturnCode.values()) {
				if (code.getValue() == value) {
					return code.getLabel();
				}
			}
			return "";
		}

	}
	/**
	 * Codes are spaced in bands (1 to 4, 100 to 400, then 1000 and 2000) rather than numbered in
	 * order, and each label is a short string beginning with '!'; findLabel(300) returns "!D03",
	 * while findLabel(5) returns null.
	 */
	enum ImageSize {
		L01(1, "!L01"),
		L02(2, "!L02"),
		L03(3, "!L03"),
		L04(4, "!L04"),
		D01(100, "!D01"),
		D02(200, "!D02"),
		D03(300, "!D03"),
		D04(400, "!D04"),
		B01(1000, "!B01"),
		A01(2000, "!A01");

		private ImageSize(Integer value, String label) {
			this.value = value;
			this.label = label;
		}

		private Integer value;
		private String label;

		public Integer getValue() {
			return value;
		}

		/**
		 * Like the other setters in this file, this changes the shared constant itself, so later
		 * findLabel calls match the new code instead of the old one.
		 */
		public void setValue(Integer value) {
			this.value = value;
		}

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public static String findLabel(int value) {
			for (ImageSize type : ImageSize.values()) {
				if (type.getValue() == value)
					return type.getLabel();
			}

			return null;
		}
	}

	/**
	 * Codes 1 to 11 are contiguous and OTHERS jumps to 255, so codes 12 to 254 return null from
	 * findLabel.
	 */
	enum CommunityMoreInfo {
		DESCRIPTION(1, "小区描述"),
		BANK(2, "银行"),
		CATERING(3, "餐饮"),
		SHOPPING(4, "购物"),
		BUS(5, "公交"),
		METRO(6, "地铁"),
		SCHOOL(7, "学校"),
		RECREATION(8, "娱乐"),
		HOSPITAL(9, "医院"),
		INTERNALSUPPORTING(10,"内部配套"),
		CVS(11,"便利店"),
		OTHERS(255, "其他");

		private Integer value;
		private String label;

		private CommunityMoreInfo(Integer value, String label) {
			this.value = value;
			this.label = label;
		}

		public Integer getValue() {
			return value;
		}

		public String getLabel() {
			return label;
		}

		public static String findLabel(int value) {
			for (CommunityMoreInfo info : CommunityMoreInfo.values()) {
				if (info.getValue() == value) {
					return info.getLabel();
				}
			}
			return null;
		}
	}

	/**
	 * Codes 1 to 5 follow a cooperation request from applying, through accepted or rejected, to
	 * closed with or without a deal; the setters make these shared mutable constants as in
	 * BrokerAuthStatus.
	 */
	enum CoopertionStatus {
		APPLICATION(1, "申请中"),
		ACCEPTED(2, "合作中"),
		REJECT(3, "已拒绝"),
		CLINCH(4, "已成交"),
		UNCLINCH(5, "未成交");

		private CoopertionStatus(Integer value, String label) {
			this.value = value;
			this.label = label;
		}

		private Integer value;
		private String label;

		public Integer getValue() {
			return value;
		}

		public void setValue(Integer value) {
			this.value = value;
		}

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public static String findLabel(int value) {
			for (CoopertionStatus cos : CoopertionStatus.values()) {
				if (cos.getValue() == value) {
					return cos.getLabel();
				}
			}
			return null;
		}
	}

	/**
	 * Codes start at 0, unlike most enums here, and the ACCEPT and DENY labels end with a space,
	 * so exact string comparisons against findLabel output must include that space.
	 */
	enum InviteStatus {
		INVITATION(0, "邀请中"),
		ACCEPT(1,"已接受 "),
		DENY(2,"拒绝 ");

		private Integer value;
		private String label;

		public Integer getValue() {
			return value;
		}

		public String getLabel() {
			return label;
		}

		private InviteStatus(Integer value, String label) {
			this.value = value;
			this.label = label;
		}

		public static String findLabel(int value) {
			for (InviteStatus node : InviteStatus.values()) {
				if (node.getValue() == value) {
					return node.getLabel();
				}
			}
			return null;
		}
	}

	/**
	 * Holds the same three codes and labels as InviteStatus, trailing spaces included, but it is a
	 * separate type, so a constant of one cannot be passed where the other is expected.
	 */
	enum RequestRecordStatus {
		INVITATION(0, "邀请中"),
		ACCEPT(1,"已接受 "),
		DENY(2,"拒绝 ");

		private Integer value;
		private String label;

		public Integer getValue() {
			return value;
		}

		public String getLabel() {
			return label;
		}

		private RequestRecordStatus(Integer value, String label) {
			this.value = value;
			this.label = label;
		}

		public static String findLabel(int value) {
			for (RequestRecordStatus node : RequestRecordStatus.values()) {
				if (node.getValue() == value) {
					return node.getLabel();
				}
			}
			return null;
		}
	}

	enum NotificationMessageType {
		HOUSE(1, "最新房源"),
		/**
		 * Two labels contain spaces, one inside the COOPERATION_RECEIVE text and one at the end of
		 * COOPERATION_SEND, and findLabel returns them unchanged.
		 */
		COOPERATION_RECEIVE(2, "接收合作 申请"),
		COOPERATION_SEND(3, "发送合作申请 "),
		FRIEND_RECEIVE(4,"接收朋友申请"),
		FRIEND_SEND(5,"发送朋友申请");

		private Integer value;
		private String label;

		public Integer getValue() {
			return value;
		}

		public String getLabel() {
			return label;
		}

		private NotificationMessageType(Integer value, String label) {
			this.value = value;
			this.label = label;
		}

		public static String findLabel(int value) {
			for (NotificationMessageType node : NotificationMessageType.values()) {
				if (node.getValue() == value) {
					return node.getLabel();
				}
			}
			return null;
		}
	}

	/**
	 * Each role carries a price beside its code; HY costs 0, and the others rise to 10000, 26000
	 * and 46000.
	 */
	enum ChainRole{
		HY(1,"会员",0),JJR(2,"业主",10000),FHZ(3,"行长",26000),GQR(4,"部长",46000);

		ChainRole(Integer value, String label,Integer price) {
			this.value = value;
			this.label = label;
			this.price = price;
		}

		private Integer value;
		private String label;
		private Integer price;

		public Integer getValue() {
			return value;
		}

		public String getLabel() {
			return label;
		}

		public Integer getPrice() {
			return price;
		}

		/**
		 * Returns a fresh fixed-size list of the three priced roles; HY is left out, so the list
		 * holds exactly the roles with a non-zero price.
		 */
		public static List<ChainRole> getChainRoles(){
			return Arrays.asList(new ChainRole[]{JJR,FHZ,GQR});
		}

		public static String findLabel(int value){
			for(ChainRole tr : ChainRole.values()){
				if(tr.getValue() == value){
					return tr.getLabel();
				}
			}
			return null;
		}
		public static Integer findPrice(int value){
			for(ChainRole cr : ChainRole.values()){
				if(cr.getValue() == value){
					return cr.getPrice();
				}
			}
			// An unmatched code returns 0, the same as HY's price, so findPrice(9) and
			// findPrice(1) both give 0 and a caller cannot tell a miss from the free role;
			// findPrice(3) returns 26000.
			return 0;
		}

	}

    enum ShopType {
        HOME_BASE_BUSINESS(1, "住宅底商"),
        HIGH_STREET_SHOPS(2, "商业街商铺"),
        OFFICE_BASE_BUSINESS(3, "写字楼配套底商"),
        SHOPPING_CENTER(4, "购物中心/百货"),
        OTHER(5, "其他");

        private ShopType(Integer value, String label) {
            this.value = value;
            this.label = label;
        }

        private Integer value;
        private String label;

        public Integer getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }
        /**
         * Lists every constant in declaration order, so its content equals values(), but as a
         * fixed-size List rather than an array.
         */
        public static List<ShopType> getAllShopType(){
            ShopType[] shopTypes = new ShopType[]{HOME_BASE_BUSINESS,HIGH_STREET_SHOPS,OFFICE_BASE_BUSINESS,SHOPPING_CENTER,OTHER};
            return Arrays.asList(shopTypes);
        }
        public static String findLabel(int value) {
            for (ShopType shopType : ShopType.values()) {
                if (shopType.getValue() == value) {
                    return shopType.getLabel();
                }
            }
            return null;
        }
    }


    enum ShopPeriphery {
        PASSENGER_ELEVATOR(1, "客梯"),
        GOODS_ELEVATOR(2, "货梯"),
        HAND_ESCALATOR(3, "扶梯"),
        CENTRAL_HEATING(4, "暖气"),
        AIR_CONDITION(5, "空调"),
        PARKING_SPACE(6, "停车位"),
        WATER(7, "水"),
        FUEL_GAS(8, "燃气"),
        NETWORK(9, "网络");

        private ShopPeriphery(Integer value, String label) {
            this.value = value;
            this.label = label;
        }

        private Integer value;
        private String label;

        public Integer getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }
        public static String findLabel(int value) {
            for (ShopPeriphery sp : ShopPeriphery.values()) {
                if (sp.getValue() == value) {
                    return sp.getLabel();
                }
            }
            return null;
        }
        /**
         * Derives a lower-case key from the constant name, so PASSENGER_ELEVATOR gives
         * passenger_elevator; toLowerCase() without arguments uses the JVM's default locale.
         */
        public String getInputName(){
            return name().toLowerCase();
        }
    }

    enum ShopTargetFormat {
        FOOD(1, "餐饮美食"),
        SUPERMARKET(2, "百货超市"),
        HOTEL(3, "酒店宾馆"),
        HOME_BUILDING(4, "家居建材"),
        CLOTHING(5, "服饰鞋包"),
        LIVING_SERVICE(6, "生活服务"),
        BEAUTY_SALON(7, "美容美发"),
        ENTERTAINMENT(8, "休闲娱乐");

        private ShopTargetFormat(Integer value, String label) {
            this.value = value;
            this.label = label;
        }

        private Integer value;
        private String label;

        public Integer getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }
        public static String findLabel(int value) {
            for (ShopTargetFormat stf : ShopTargetFormat.values()) {
                if (stf.getValue() == value) {
                    return stf.getLabel();
                }
            }
            return null;
        }
        /**
         * Same name-to-key rule as ShopPeriphery.getInputName, so HOME_BUILDING yields
         * home_building; renaming a constant changes this key.
         */
        public String getInputName(){
            return name().toLowerCase();
        }
    }


    enum ShopPaymentType {
        ONE_BY_ONE(1, "付一押一"),
        TWO_BY_ONE(2, "付二押一"),
        THREE_BY_ONE(3, "付三押一"),
        /**
         * Code 4 is not assigned, so the codes jump from 3 to 5 and findLabel(4) returns null; the
         * labels read as months paid against months of deposit, then half-yearly, yearly and
         * negotiable.
         */
        ONE_BY_TWO(5, "付一押二"),
        TWO_BY_TWO(6, "付二押二"),
        THREE_BY_TWO(7, "付三押二"),
        ONE_BY_THREE(8, "付一押三"),
        TWO_BY_THREE(9, "付二押三"),
        THREE_BY_THREE(10, "付三押三"),
        HALF_YEAR(11, "半年付"),
        ONE_YEAR(12, "年付"),
        DISCUSS_PERSONALLY(13, "面议");

        private ShopPaymentType(Integer value, String label) {
            this.value = value;
            this.label = label;
        }

        private Integer value;
        private String label;

        public Integer getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }

        public static String findLabel(int value) {
            for (ShopPaymentType pt : ShopPaymentType.values()) {
                if (pt.getValue() == value) {
                    return pt.getLabel();
                }
            }
            return null;
        }
    }

    /**
     * Each carrier holds a code from 1 to 62, a Chinese display label and a lower-case key stored
     * as szm; findSzm reads the key by code, and findExpress recovers the code from a label.
     */
    enum MallExpress {
        EMS(1,"EMS快递","ems"),
        SHENTONG(2,"申通快递","shentong"),
        YUANTONG(3,"圆通快递","yuantong"),
        ZHONGTONG(4,"中通快递","zhongtong"),
        HUITONG(5,"汇通快递","huitong"),

        TIANTIAN(6,"天天快递","tiantian"),
        YUNDA(7,"韵达快递","yunda"),
        SHUNFENG(8,"顺丰快递","shunfeng"),
        ZHAIJISONG(9,"宅急送快递","zhaijisong"),
        CCES(10,"CCES快递","cces"),

        PINGYOU(11,"中国邮政平邮","pingyou"),
        XINGCHEN(12,"星晨急便","xingchen"),
        SURE(13,"速尔快递","sure"),
        KUAIJIE(14,"快捷快递","kuaijie"),
        ZHONGTIE(15,"中铁快运","zhongtie"),

        AAE(16,"AAE快递","aae"),
        ANJIE(17,"安捷快递","anjie"),
        ANXINDA(18,"安信达快递","anxinda"),
        CHENGGUANG(19,"程光快递","chengguang"),
        DATIAN(20,"大田物流","datian"),

        DEBANG(21,"德邦物流","debang"),
        DHL(22,"DHL快递","dhl"),
        DPEX(23,"DPEX快递","dpex"),
        DSU(24,"D速快递","dsu"),
        FEDEX(25,"国际Fedex","fedex"),

        FEDEXCN(26,"Fedex国内","fedexcn"),
        FEIHANG(27,"原飞航物流","feihang"),
        FENGDA(28,"丰达快递","fengda"),
        FKD(29,"飞康达快递","fkd"),
        FKDEX(30,"飞快达快递","fkdex"),

        HUAYU(31,"天地华宇物流","huayu"),
        JIAJI(32,"佳吉快运","jiaji"),
        JIAYI(33,"佳怡物流","jiayi"),
        JIAYUNMEI(34,"加运美快递","jiayunmei"),
        JINYUE(35,"晋越快递","jinyue"),

        LIANHAOTONG(36,"联昊通物流|快递","lianhaotong"),
        LONGBANG(37,"龙邦快递","longbang"),
        MINHANG(38,"民航快递","minhang"),
        NENGDA(39,"港中能达","nengda"),
        OCS(40,"OCS快递","ocs"),

        QUANCHEN(41,"全晨快递","quanchen"),
        QUANFENG(42,"全峰快递","quanfeng"),
        QUANRITONG(43,"全日通快递","quanritong"),
        QUANYI(44,"全一快递","quanyi"),
        RUFENG(45,"如风达快递","rufeng"),

        SHENGFENG(46,"盛丰物流","shengfeng"),
        SHENGHUI(47,"盛辉物流","shenghui"),
        TNT(48,"TNT快递","tnt"),
        UPS(49,"UPS","ups"),
        WANJIA(50,"万家物流","wanjia"),

        XINBANG(51,"新邦物流","xinbang"),
        XINFEIHONG(52,"鑫飞鸿速递","xinfeihong"),
        XINFENG(53,"信丰快递","xinfeng"),
        YAFENG(54,"亚风快递","yafeng"),
        YIBANG(55,"一邦快递","yibang"),

        YOUSU(56,"优速快递","yousu"),
        YUANCHENG(57,"远成物流","yuancheng"),
        YUANZHI(58,"元智捷诚","yuanzhi"),
        YUEFENG(59,"越丰快递","yuefeng"),
        YUNTONG(60,"运通中港快递","yuntong"),

        YWFEX(61,"源伟丰","ywfex"),
        ZHONGYOU(62,"中邮物流","zhongyou");

        private MallExpress(Integer value,String label,String szm){
            this.value=value;
            this.szm=szm;
            this.label=label;
        }

        private Integer value;
        private String szm;
        private String label;

        public Integer getValue() {
            return value;
        }
        public String getLabel() {
            return label;
        }
        public String getSzm() {
            return szm;
        }

        public static String findLabel(int value){
            for (MallExpress hf : MallExpress.values()) {
                if (hf.getValue() == value) {
                    return hf.getLabel();
                }
            }
            return null;
        }
        /**
         * findSzm(8) scans to SHUNFENG and returns shunfeng; a code outside 1 to 62 returns null.
         */
        public static String findSzm(int value) {
            for (MallExpress hf : MallExpress.values()) {
                if (hf.getValue() == value) {
                    return hf.getSzm();
                }
            }
            return null;
        }
        /**
         * Reverse lookup by exact label text: findExpress("顺丰快递") returns 8, while a label with
         * different spacing, a partial name or null returns 0, which no constant uses as a code.
         */
        public static int findExpress(String label){
            int value=0;
            for (MallExpress hf : MallExpress.values()) {
                // equals is called on the stored label, which is never null for any constant, so a
                // null argument gives false instead of throwing.
                if (hf.getLabel().equals(label)) {
                    value = hf.getValue();
                    break;
                }
            }
            // value keeps its starting 0 unless a match set it, and break stops at the first
            // match; every label is distinct, so at most one constant can match.
            return value;
        }
    }
}
