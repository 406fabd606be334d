package cn.selnorex.common.model

//固件运动数据实体类
class ExerciseBean(var time: String,//时间
                   var exerciseType: Int,//运动类型
                   var step: Float,//步数
                   var calories: Float,//卡路里 kcal
                   var distance: Float,//距离 km
                   var sportTime: Float,//运动时间 单位分钟
                   var heartRate: Float)
