package com.fennovik.common.protocol;

public final class R {
    public static final class array {
        public static final int hq_fszh_protocol_bitmap = 2131558474;
        public static final int hq_hangqing_list_protocol_bitmap = 2131558476;
        public static final int hq_hsdp_protocol_bitmap = 2131558477;
        public static final int hq_hushen_more_list_protocol_bitmap = 2131558478;
        public static final int hq_stocklist_other_protocol_bitmap = 2131558485;
        public static final int hq_stocklist_protocol_bitmap = 2131558486;
        public static final int hq_stocklist_zdf_protocol_bitmap = 2131558487;
        public static final int hq_tougug_data_protocol_bitmap = 2131558488;
    }

    public static final class integer {
        public static final int optional_ContractMultiplierUnit = 2131296306;
        public static final int optional_ExercisePrice = 2131296307;
        public static final int optional_SurplusDays = 2131296308;
        public static final int optional_TotalLongPosition = 2131296309;
        public static final int optional_blockID = 2131296310;
        public static final int optional_blockName = 2131296311;
        public static final int optional_blockZDF = 2131296312;
        public static final int optional_cangCha = 2131296313;
        public static final int optional_gz_type_group = 2131296314;
        public static final int optional_hgt_cv_data = 2131296315;
        public static final int optional_n5Min = 2131296316;
        public static final int optional_nBjg1 = 2131296317;
        public static final int optional_nBsl1 = 2131296318;
        public static final int optional_nCjje = 2131296319;
        public static final int optional_nCjss = 2131296320;
        public static final int optional_nHsl = 2131296321;
        public static final int optional_nJrkp = 2131296322;
        public static final int optional_nLTP = 2131296323;
        public static final int optional_nLb = 2131296324;
        public static final int optional_nLimDown = 2131296325;
        public static final int optional_nLimUp = 2131296326;
        public static final int optional_nSjg1 = 2131296327;
        public static final int optional_nSsl1 = 2131296328;
        public static final int optional_nSyl = 2131296329;
        public static final int optional_nZSZ = 2131296330;
        public static final int optional_nZd = 2131296331;
        public static final int optional_nZdcj = 2131296332;
        public static final int optional_nZf = 2131296333;
        public static final int optional_nZgcj = 2131296334;
        public static final int optional_nZrsp = 2131296335;
        public static final int optional_option_flag = 2131296336;
        public static final int optional_tradeClassify = 2131296337;
        public static final int optional_wCYDZS = 2131296338;
        public static final int optional_wDjs = 2131296339;
        public static final int optional_wPjs = 2131296340;
        public static final int optional_wStockStatus = 2131296341;
        public static final int optional_wZjs = 2131296342;
    }
}
