package com.torsazo.mysun

/**
 * 시스템 설정 계산에 사용되는 상수들
 */
data class SystemConstants(
    val loadPower: Double,        // 부하 소비전력 (W)
    val usageHours: Double,      // 사용 시간 (h)
    val totalPower: Double,      // 총 부하 전력 (Wh)
    val systemVoltage: Double,   // 시스템 전압 (V)
    val invEff: Double,         // 인버터 효율 (ŋ_inv)
    val pvdcMin: Double,         // 최소 입력 전압 (V_dc,min)
    val pvdcMax: Double,         // 최대 입력 전압 (V_dc,max)
    val batEff: Double,          // 배터리 효율 (η_bat)
    val peakHours: Double,       // 피크 일조시간 (PSH, h)
    val panelEnvFactor: Double,  // 패널 설치 환경 계수
    val elecLoss: Double,         // 전기 배선 손실
    // 배터리 파라미터
    val batteryCapacity: Int? = null,    // 배터리 용량 (Ah)
    val batteryVoltage: Double? = null,  // 배터리 전압 (V)
    val batteryDod: Double? = null,      // 배터리 DoD (%)
    // 패널 사양
    val panelCapacity: Int? = null,      // 패널 용량 (W)
    val panelVoltage: Double? = null     // 패널 전압 (V)
)
